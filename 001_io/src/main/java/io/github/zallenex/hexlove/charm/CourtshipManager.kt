package io.github.zallenex.hexlove.charm

import io.github.zallenex.hexlove.HexloveUtil
import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.CourtshipKind
import io.github.zallenex.hexlove.bond.CourtshipState
import io.github.zallenex.hexlove.compat.CarriedEntityAccess
import io.github.zallenex.hexlove.config.HexloveServerConfig

import net.minecraft.class_1297
import net.minecraft.class_1309
import net.minecraft.class_1429
import net.minecraft.class_2398
import net.minecraft.class_3218

/**
 * Runs courtships: the leader keeps track of its mate and, after enough
 * ticks in contact, the pair breeds. Any broken condition abandons it.
 * Tick guidance for in-progress courtships: sustained contact between the
 * leader and its mate breeds them; a vanished, dead or expired mate abandons
 * the courtship.
 */
object CourtshipManager {
    /**
     * The subject becomes leader and drives the courtship, while the master only follows. Both
     * records share one expiry and each names the other as mate.
     * Start a courtship: [subject] leads and [master] follows. A positive
     * breeding age on either animal is reset to zero.
     */
    fun begin(level: class_3218, subject: class_1297, master: class_1297, kind: CourtshipKind, offspring: Int) {
        val cfg = HexloveServerConfig.config.breeding
        // Both sides share one expiry tick, so the follower times out no earlier than the leader
        // abandons.
        val expiresAt = level.method_8510() + cfg.courtshipTimeoutTicks

        // Clear any breeding cooldown so both partners stay ready.
        (subject as? class_1429)?.takeIf { it.method_5618() > 0 }?.method_5614(0)
        (master as? class_1429)?.takeIf { it.method_5618() > 0 }?.method_5614(0)

        // Only the leader is flagged true, so tick() drives contact and breeding from that side
        // alone.
        BondStore.setCourtship(
            subject, CourtshipState(master.method_5667(), kind, offspring, expiresAt, leader = true)
        )
        BondStore.setCourtship(
            master, CourtshipState(subject.method_5667(), kind, offspring, expiresAt, leader = false)
        )
        BreedingExecutor.hearts(level, subject)
        BreedingExecutor.hearts(level, master)
    }

    /**
     * interval is added to the contact count on each call, so calling every N ticks with interval
     * N counts time the same as calling every tick.
     */
    fun tick(level: class_3218, entity: class_1297, now: Long, interval: Int) {
        val state = BondStore.courtship(entity) ?: return
        if (!state.leader) {
            // Followers only expire.
            if (now >= state.expiresAt) BondStore.clearCourtship(entity)
            return
        }

        val mate = HexloveUtil.sameLevelLiving(entity, state.mate)
        if (mate == null) {
            // A carried mate is parked, not gone.
            val carrier = CarriedEntityAccess.carrierOf(level.method_8503(), state.mate)
            // With no carrier the mate counts as gone and is abandoned at once. A carried mate is
            // kept until expiry.
            if (now >= state.expiresAt || carrier == null) abandon(level, entity, null)
            return
        }
        val mateState = BondStore.courtship(mate)
        // The mate must still name this leader. If it has moved to another courtship, this one is
        // dropped.
        val mutual = mateState != null && mateState.mate == entity.method_5667()
        if (now >= state.expiresAt || !mate.method_5805() || !mutual) {
            abandon(level, entity, mate)
            return
        }

        val cfg = HexloveServerConfig.config.breeding
        BreedingExecutor.hearts(level, entity)
        BreedingExecutor.hearts(level, mate)

        val contact = cfg.courtshipContactDistance
        // Squared distances are compared, so no square root is needed.
        if (entity.method_5858(mate) <= contact * contact) {
            // Contact only accumulates across consecutive in-range calls, and stepping apart
            // resets it. With interval 20 and 100 ticks required, five calls in a row consummate.
            val together = state.contactTicks + interval
            if (together >= cfg.courtshipContactTicks) consummate(level, entity, mate, state)
            else BondStore.updateCourtship(entity, state.copy(contactTicks = together))
        } else if (state.contactTicks > 0) {
            BondStore.updateCourtship(entity, state.copy(contactTicks = 0))
        }
    }

    /**
     * Both records are cleared first, so every return below still ends the courtship and a later
     * tick cannot breed the pair again.
     */
    private fun consummate(level: class_3218, a: class_1297, b: class_1309, state: CourtshipState) {
        // Clear both records before breeding.
        // Courtship is cleared on both before breeding, so a failed, skipped or mismatched birth
        // cannot fire again.
        BondStore.clearCourtship(a)
        BondStore.clearCourtship(b)

        val plan = BreedPlan(state.offspring, HexloveServerConfig.config.breeding.breedCooldownTicks)
        when (state.kind) {
            CourtshipKind.SAME_SPECIES -> {
                val x = a as? class_1429 ?: return
                val y = b as? class_1429 ?: return
                // A pair that includes a baby is abandoned instead of bred.
                if (x.method_6109() || y.method_6109()) { abandon(level, x, y); return }
                BreedingExecutor.breedAnimals(level, x, y, plan)
            }
            CourtshipKind.CHIMERA -> {
                val x = a as? class_1429 ?: return
                val y = b as? class_1429 ?: return
                if (x.method_6109() || y.method_6109()) { abandon(level, x, y); return }
                ChimeraFactory.breed(level, x, y, plan)
            }
            // Undead kinds skip the animal casts and baby checks.
            CourtshipKind.ZOMBIE, CourtshipKind.ZOMBIE_VILLAGER ->
                BreedingExecutor.breedUndead(level, a, b, plan)
            else -> Unit
        }
    }

    /**
     * With a null mate only the leader's record is cleared; the mate's record is left to expire on
     * its own.
     */
    private fun abandon(level: class_3218, leader: class_1297, mate: class_1309?) {
        BondStore.clearCourtship(leader)
        if (mate != null) BondStore.clearCourtship(mate)
        level.method_14199(class_2398.field_11251, leader.method_23317(), leader.method_23318() + leader.method_17682() * 0.75, leader.method_23321(), 5, 0.3, 0.3, 0.3, 0.01)
    }
}
