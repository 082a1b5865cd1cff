/*
 * Once per call, walks the tracked entities of a level and keeps each mob's trance alive only
 * while its holder is online in the same level, within 16 blocks and holding a trocar; otherwise
 * the trance is cleared softly. Each surviving trance burns laudanum through the trocar's permille
 * accumulator, and only if that is paid does the mob get a heartbeat sync and a refreshed tether.
 * An unpaid burn lets the mob break free at the trocar tip. After the loop, held trocars that
 * point at a missing or untranced mob lose their tether. A hit from the holder snaps the thread
 * instead.
 */
package io.github.zallenex.hexlove.soul

import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import io.github.zallenex.hexlove.behavior.BehaviorTracker
import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.item.TrocarItem
import io.github.zallenex.hexlove.networking.TranceTetherSync
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds

import java.util.UUID

import net.minecraft.class_1268
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1799
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3419

object TranceTicker {

    /**
     * At 10 permille, the accumulator reaches 1000 after 100 ticks, so one unit is spent per 100
     * ticks.
     */
    private const val PASSIVE_BURN_PERMILLE_PER_TICK: Int = 10

    /**
     * Mobs with a hollow record burn ten times slower: one unit per 1000 ticks.
     */
    private const val HOLLOW_PASSIVE_BURN_PERMILLE_PER_TICK: Int = 1

    private const val TETHER_RADIUS: Double = 16.0
    /**
     * Squared (256) so the distance check can compare squared values directly.
     */
    private const val TETHER_RADIUS_SQUARED: Double = TETHER_RADIUS * TETHER_RADIUS

    /**
     * Cap passed to LaudanumBank.burnUpTo when a thread snaps.
     */
    private const val MAX_SNAP_BURN: Int = 32

    fun tick(level: class_3218) {
        for (entity in BehaviorTracker.snapshot(level)) {
            val mob = entity as? class_1308 ?: continue
            val state = ThreadStore.trance(mob) ?: continue
            val holderId = state.holder ?: continue
            val holder = level.method_8503().method_3760().method_14602(holderId)
            if (holder == null || holder.method_37908() !== level) {
                ThreadStore.clearTranceSoftly(mob)
                continue
            }
            if (mob.method_5858(holder) > TETHER_RADIUS_SQUARED) {
                ThreadStore.clearTranceSoftly(mob)
                continue
            }

            // Checked every tick, so moving the trocar out of both hands ends the trance on the
            // next pass.
            val trocar = holdersTrocar(holder)
            if (trocar == null) {
                ThreadStore.clearTranceSoftly(mob)
                continue
            }

            val ratePermille =
                if (ThreadStore.hollow(mob) != null) HOLLOW_PASSIVE_BURN_PERMILLE_PER_TICK
                else PASSIVE_BURN_PERMILLE_PER_TICK
            // Burn runs before the heartbeat and tether refresh, so a trance that runs dry is
            // never synced that tick.
            val outOfLaudanum = burnOneTick(holder, trocar, ratePermille)
            if (outOfLaudanum) {
                TranceRelease.breakFree(mob, trocarTip(holder))
                continue
            }

            TranceTetherSync.heartbeat(mob, state)
            TrocarItem.setTether(trocar, mob.method_5667(), null)
        }
        // Runs after the loop, so tethers refreshed above for live trances are kept.
        clearStaleTrocarTethers(level)
    }

    /**
     * Only trocars in a hand of players in this level are inspected; the tether is cleared when
     * its id resolves to no mob here or to a mob without a trance.
     */
    private fun clearStaleTrocarTethers(level: class_3218) {
        for (player in level.method_18456()) {
            val trocar = holdersTrocar(player) ?: continue
            val tethered = TrocarItem.tetheredMob(trocar) ?: continue
            val mob = level.method_14190(tethered) as? class_1308
            if (mob == null || ThreadStore.trance(mob) == null) {
                TrocarItem.setTether(trocar, null, null)
            }
        }
    }

    /**
     * The base is raised by 0.62 of holder.method_17682(), then pushed 0.4 along the horizontal
     * look components and lowered by 0.05.
     */
    private fun trocarTip(holder: class_3222): class_243 {
        val look = holder.method_5720()
        val base = holder.method_19538().method_1031(0.0, holder.method_17682() * 0.62, 0.0)
        return base.method_1031(look.field_1352 * 0.4, -0.05, look.field_1350 * 0.4)
    }

    /**
     * The main hand is tried first, so it wins when both hands hold a trocar.
     */
    private fun holdersTrocar(player: class_3222): class_1799? {
        val trocar = HexloveItems.TROCAR.value
        val main = player.method_5998(class_1268.field_5808)
        if (main.method_31574(trocar)) return main
        val off = player.method_5998(class_1268.field_5810)
        if (off.method_31574(trocar)) return off
        return null
    }

    // Burn accumulates in permille on the trocar; whole units are drawn from the bank once it reaches 1000.
    private fun burnOneTick(holder: class_3222, trocar: class_1799, ratePermille: Int): Boolean {
        // Example: a stored burn of 995 plus 10 gives 1005, so one unit (1000 permille) is spent
        // and 5 is kept.
        val nextBurn = TrocarItem.burn(trocar) + ratePermille
        if (nextBurn < 1000) {
            TrocarItem.setBurn(trocar, nextBurn)
            return false
        }

        val units = nextBurn / 1000
        val remainder = nextBurn % 1000
        // If the bank cannot pay, the accumulator is reset to 0 and true tells tick to release the
        // mob.
        if (!LaudanumBank.spend(holder, units * 1000, false)) {
            TrocarItem.setBurn(trocar, 0)
            return true
        }
        TrocarItem.setBurn(trocar, remainder)
        // The tick sound plays only when a whole unit was actually paid.
        holder.method_51469()
            .method_43128(null, holder.method_23317(), holder.method_23318(), holder.method_23321(), HexloveSounds.SOUL_THREAD_LAUDANUM_TICK.value, class_3419.field_15248, 0.45f, 1.0f)
        return false
    }

    /** [mob] was hurt by [attacker]: a blow from the one holding its trance snaps the thread. */
    fun onHurt(mob: class_1308, attacker: class_1297?) {
        val holder = ThreadStore.trance(mob)?.holder ?: return
        // A null attacker never matches, because holder is non-null here.
        if (attacker?.method_5667() != holder) return
        ThreadStore.snap(mob)
        snap(mob, holder)
    }

    fun snap(mob: class_1308, holderId: UUID?) {
        // Also callable with a null holder id; then only the effects, heal and status effect
        // apply.
        val level = mob.method_37908() as? class_3218 ?: return

        level.method_43128(null, mob.method_23317(), mob.method_23318(), mob.method_23321(), HexloveSounds.SOUL_THREAD_SNAP.value, class_3419.field_15254, 1.1f, 1.0f)
        level.method_14199(ConjureParticleOptions(0xFF3D66), mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.6, mob.method_23321(), 36, 0.4, 0.5, 0.4, 0.18)
        level.method_14199(ConjureParticleOptions(0xFFC0C8), mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.5, mob.method_23321(), 18, 0.5, 0.6, 0.5, 0.24)

        // An offline holder is skipped, so no pack burn and no method_5980 call happen.
        val holder = holderId?.let { level.method_8503().method_3760().method_14602(it) }
        if (holder != null) {
            burnHolderPack(holder)
            mob.method_5980(holder)
        }

        val maxHealth = mob.method_6063()
        mob.method_6033(maxHealth)
        // Applies a 60-tick effect at amplifier 0 after fully healing the mob.
        mob.method_6092(class_1293(class_1294.field_5904, 60, 0, false, false))
    }

    private fun burnHolderPack(holder: class_3222) {
        LaudanumBank.burnUpTo(holder, MAX_SNAP_BURN)
        val inv = holder.method_31548()
        // Every trocar in the inventory is reset, not just the held one, so no partial burn
        // survives a snap.
        for (index in 0 until inv.method_5439()) {
            val stack = inv.method_5438(index)
            if (stack.method_31574(HexloveItems.TROCAR.value)) {
                TrocarItem.setBurn(stack, 0)
            }
        }
    }
}
