package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.registry.HexloveSounds
import java.util.WeakHashMap
import net.minecraft.class_1309
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_5321
import net.minecraft.server.MinecraftServer

/**
 * Server-side registry tracking every active spider harpoon pull. Each entry
 * remembers the snapshotted anchor point, which dimension the cast happened
 * in, and an absolute expiry in *game time*.
 *
 * Set by a cast and dropped once the pull arrives, the pull window expires,
 * or the player or level is gone.
 */
object HarpoonTracker {

    private data class SoloState(
        val anchor: class_243,
        val levelKey: class_5321<class_1937>,
        val expireAtGameTime: Long,
    )

    /**
     * Mutual pull — tracks the victim by entity id so its *current*
     * position is re-targeted every tick.
     */
    private data class MutualState(
        val victimId: Int,
        val levelKey: class_5321<class_1937>,
        val expireAtGameTime: Long,
    )

    /**
     * A caster is in at most one of these maps, because each start removes it from the other. Weak
     * keys keep the maps from holding players alive.
     */
    private val pulls: MutableMap<class_3222, SoloState> = WeakHashMap()
    private val mutualPulls: MutableMap<class_3222, MutualState> = WeakHashMap()

    /** Begin a new pull toward [anchor]. Replaces any pull already running
     *  for this player (e.g. previous mutual drag from a stale cast). */
    fun start(caster: class_3222, anchor: class_243, durationTicks: Int) {
        /**
         * Outside a class_3218 no pull is recorded.
         */
        val level = caster.method_37908() as? class_3218 ?: return
        mutualPulls.remove(caster)
        // Clear the previous harpoon rope before the new pull spawns its own.
        HarpoonRopes.clear(caster)
        /**
         * Stores the level key rather than the level and re-resolves it in tick. A key that no
         * longer resolves ends the pull.
         */
        val key = level.method_27983()
        /**
         * Expiry is absolute game time. A cast at 1000 with 40 ticks stops once game time reaches
         * 1040.
         */
        pulls[caster] = SoloState(anchor, key, level.method_8510() + durationTicks)
        playLaunchSound(level, anchor)
    }

    /** Begin a mutual-grapple drag against [victim]'s current center. */
    fun startMutual(caster: class_3222, victim: class_1309, durationTicks: Int) {
        val level = caster.method_37908() as? class_3218 ?: return
        pulls.remove(caster)
        HarpoonRopes.clear(caster)
        val key = level.method_27983()
        val victimId = victim.method_5628()
        mutualPulls[caster] = MutualState(victimId, key, level.method_8510() + durationTicks)
        // Only the sound uses this snapshot. The drag re-reads the victim's position by id every
        // tick.
        val center = victim.method_19538().method_1031(0.0, victim.method_17682() * 0.5, 0.0)
        playLaunchSound(level, center)
    }

    private fun playLaunchSound(level: class_3218, at: class_243) {
        level.method_43128(
            null,
            at.field_1352, at.field_1351, at.field_1350,
            HexloveSounds.SPIDER_ROPE_LAUNCH.value,
            class_3419.field_15248,
            0.7f,
            1.0f,
        )
    }

    fun tick(server: MinecraftServer) {
        if (pulls.isNotEmpty()) {
            val iter = pulls.entries.iterator()
            // Removal goes through the iterator, so entries can be dropped mid-loop without a
            // ConcurrentModificationException.
            while (iter.hasNext()) {
                val (player, state) = iter.next()
                val level = server.method_3847(state.levelKey)
                if (level == null || !player.method_5805() || level.method_8510() >= state.expireAtGameTime) {
                    // The entry is removed and its rope snapped on a missing level, death, expiry
                    // or arrival alike.
                    iter.remove()
                    HarpoonRopes.clear(player)
                    continue
                }
                val stillPulling = HarpoonPull.applyTick(player, level, state.anchor)
                if (!stillPulling) {
                    iter.remove()
                    HarpoonRopes.clear(player)
                }
            }
        }

        if (mutualPulls.isNotEmpty()) {
            val iter = mutualPulls.entries.iterator()
            while (iter.hasNext()) {
                val (caster, state) = iter.next()
                val level = server.method_3847(state.levelKey)
                // The victim is looked up by id in the cast's level each tick. An id that no
                // longer names a class_1309 there ends the drag.
                val victim = level?.method_8469(state.victimId) as? class_1309
                if (level == null || victim == null || !caster.method_5805() || !victim.method_5805()
                    || level.method_8510() >= state.expireAtGameTime
                ) {
                    iter.remove()
                    HarpoonRopes.clear(caster)
                    continue
                }
                val stillPulling = HarpoonPull.applyMutualTick(caster, victim, level)
                if (!stillPulling) {
                    iter.remove()
                    HarpoonRopes.clear(caster)
                }
            }
        }
    }

    /** Drops every active pull and despawns its rope. */
    fun clear() {
        pulls.clear()
        mutualPulls.clear()
        // Ropes are snapped here because clearing the maps above skips the per-player
        // HarpoonRopes.clear.
        HarpoonRopes.clearAll()
    }
}
