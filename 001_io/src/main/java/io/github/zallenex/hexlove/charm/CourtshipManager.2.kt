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
 * Tick guidance for in-progress courtships: sustained contact between the
 * leader and its mate breeds them; a vanished, dead or expired mate abandons
 * the courtship.
 */
object CourtshipManager {
    /**
     * Start a courtship: [subject] leads and [master] follows. A positive
     * breeding age on either animal is reset to zero.
     */
    fun begin(level: class_3218, subject: class_1297, master: class_1297, kind: CourtshipKind, offspring: Int) {
        // Both sides share one expiry tick, so the follower times out no earlier than the leader
        // abandons.
        val expiresAt = level.method_8510() + HexloveServerConfig.config.breeding.courtshipTimeoutTicks
        (subject as? class_1429)?.takeIf { it.method_5618() > 0 }?.method_5614(0)
        (master as? class_1429)?.takeIf { it.method_5618() > 0 }?.method_5614(0)
        // Only the leader is flagged true, so tick() drives contact and breeding from that side
        // alone.
        BondStore.setCourtship(subject, CourtshipState(master.method_5667(), kind, offspring, expiresAt, true))
        BondStore.setCourtship(master, CourtshipState(subject.method_5667(), kind, offspring, expiresAt, false))
        BreedingExecutor.hearts(level, subject)
        BreedingExecutor.hearts(level, master)
    }

    fun tick(level: class_3218, entity: class_1297, now: Long, interval: Int) {
        val state = BondStore.courtship(entity) ?: return

        if (!state.leader) {
            // Followers only time out; the leader drives the courtship.
            if (now >= state.expiresAt) BondStore.clearCourtship(entity)
            return
        }

        val mate = HexloveUtil.sameLevelLiving(entity, state.mate)
        if (mate == null) {
            // A missing mate that is being carried is kept until the courtship expires.
            val captured = CarriedEntityAccess.carrierOf(level.method_8503(), state.mate) != null
            if (now >= state.expiresAt || !captured) abandon(level, entity, null)
            return
        }

        val mateCourtship = BondStore.courtship(mate)
        // The pair is mutual only while the mate's own courtship still names this leader. A mate
        // re-paired elsewhere ends this one.
        val mutual = mateCourtship?.mate == entity.method_5667()
        if (now >= state.expiresAt || !mate.method_5805() || !mutual) {
            abandon(level, entity, mate)
            return
        }

        val cfg = HexloveServerConfig.config.breeding
        BreedingExecutor.hearts(level, entity)
        BreedingExecutor.hearts(level, mate)

        val contactDist = cfg.courtshipContactDistance
        // Squared distances avoid a square root. For example, a contact distance of 2.0 compares
        // against 4.0.
        if (entity.method_5858(mate) <= contactDist * contactDist) {
            // Contact grows by the tick interval, so progress is counted in ticks however often
            // this runs. Leaving range resets it to zero.
            val ticks = state.contactTicks + interval
            if (ticks >= cfg.courtshipContactTicks) {
                consummate(level, entity, mate, state)
            } else {
                BondStore.updateCourtship(entity, state.copy(contactTicks = ticks))
            }
        } else if (state.contactTicks > 0) {
            BondStore.updateCourtship(entity, state.copy(contactTicks = 0))
        }
    }

    private fun consummate(level: class_3218, a: class_1297, b: class_1309, state: CourtshipState) {
        // Courtship is cleared on both before breeding, so a failed, skipped or mismatched birth
        // cannot fire again.
        BondStore.clearCourtship(a)
        BondStore.clearCourtship(b)
        val plan = BreedPlan(state.offspring, HexloveServerConfig.config.breeding.breedCooldownTicks)
        when (state.kind) {
            CourtshipKind.SAME_SPECIES -> {
                val x = a as? class_1429 ?: return
                val y = b as? class_1429 ?: return
                // If either parent is a child, the courtship is abandoned with particles instead
                // of a birth.
                if (!x.method_6109() && !y.method_6109()) BreedingExecutor.breedAnimals(level, x, y, plan) else abandon(level, x, y)
            }
            CourtshipKind.CHIMERA -> {
                val x = a as? class_1429 ?: return
                val y = b as? class_1429 ?: return
                if (!x.method_6109() && !y.method_6109()) ChimeraFactory.breed(level, x, y, plan) else abandon(level, x, y)
            }
            CourtshipKind.ZOMBIE, CourtshipKind.ZOMBIE_VILLAGER ->
                BreedingExecutor.breedUndead(level, a, b, plan)
            else -> {}
        }
    }

    private fun abandon(level: class_3218, leader: class_1297, mate: class_1309?) {
        BondStore.clearCourtship(leader)
        // A mate that could not be found keeps its state until it times out as a follower.
        if (mate != null) BondStore.clearCourtship(mate)
        level.method_14199(
            class_2398.field_11251, leader.method_23317(), leader.method_23318() + leader.method_17682() * 0.75, leader.method_23321(),
            5, 0.3, 0.3, 0.3, 0.01,
        )
    }
}
