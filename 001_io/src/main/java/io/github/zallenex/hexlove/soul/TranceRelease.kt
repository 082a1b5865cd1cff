/*
 * Frees a mob from a trance with a sound and particles, then makes it run horizontally away from
 * an origin point for 36 ticks. breakFree pushes the mob, starts navigation and records the flee.
 * tick must run for each level; it calls method_5728(true), re-steers the mob until the deadline,
 * then calls method_5728(false) and drops the entry. Entries are keyed by identity and held
 * strongly, so they leave only through tick or clear.
 */
package io.github.zallenex.hexlove.soul

import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.registry.HexloveSounds

import java.util.IdentityHashMap

import kotlin.math.cos
import kotlin.math.sin

import net.minecraft.class_1308
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3419

object TranceRelease {

    private const val FLEE_TICKS = 36L

    private data class Flee(val origin: class_243, val expiresAt: Long)

    private val fleeing = IdentityHashMap<class_1308, Flee>()

    fun breakFree(mob: class_1308, origin: class_243) {
        val level = mob.method_37908() as? class_3218 ?: return
        ThreadStore.clearTranceSoftly(mob)

        /**
         * The heart point sits at 55% of the mob's height, and the sound and third particle burst
         * play halfway between it and origin.
         */
        val heart = mob.method_19538().method_1031(0.0, mob.method_17682() * 0.55, 0.0)
        val tearAt = origin.method_1019(heart).method_1021(0.5)
        level.method_43128(null, tearAt.field_1352, tearAt.field_1351, tearAt.field_1350, HexloveSounds.SOUL_THREAD_TEAR_FREE.value, class_3419.field_15254, 1.25f, 0.92f + level.field_9229.method_43057() * 0.12f)
        level.method_14199(ConjureParticleOptions(13088928), heart.field_1352, heart.field_1351, heart.field_1350, 28, 0.38, 0.45, 0.38, 0.16)
        level.method_14199(ConjureParticleOptions(10841386), origin.field_1352, origin.field_1351, origin.field_1350, 18, 0.24, 0.24, 0.24, 0.2)
        level.method_14199(class_2398.field_11251, tearAt.field_1352, tearAt.field_1351, tearAt.field_1350, 12, 0.25, 0.2, 0.25, 0.035)
        /**
         * Fractions 1/9 to 8/9 leave out both ends, so the trail never overlaps the bursts at
         * origin and heart.
         */
        for (step in 1..8) {
            val point = origin.method_35590(heart, step / 9.0)
            level.method_14199(class_2398.field_11205, point.field_1352, point.field_1351, point.field_1350, 1, 0.03, 0.03, 0.03, 0.0)
        }

        val away = horizontalAway(mob, origin)
        mob.method_5980(null)
        mob.method_5942().method_6340()
        /**
         * Adds a push of 0.38 along the unit away vector, plus 0.12 upward, on top of the current
         * velocity.
         */
        mob.method_18799(mob.method_18798().method_1031(away.field_1352 * 0.38, 0.12, away.field_1350 * 0.38))
        mob.field_6007 = true
        fleeing[mob] = Flee(origin, level.method_8510() + FLEE_TICKS)
        steerAway(mob, origin)
    }

    fun tick(level: class_3218) {
        val iterator = fleeing.entries.iterator()
        while (iterator.hasNext()) {
            val (mob, state) = iterator.next()
            if (!mob.method_5805() || mob.method_31481()) {
                iterator.remove()
                continue
            }
            // Mobs in another level are skipped rather than removed, so their flee lasts until
            // their own level ticks.
            if (mob.method_37908() !== level) continue

            if (level.method_8510() >= state.expiresAt) {
                mob.method_5728(false)
                iterator.remove()
                continue
            }
            mob.method_5980(null)
            mob.method_5728(true)
            // Re-plans on every fifth tick, or sooner whenever method_6357 reports true on the
            // navigation.
            if (level.method_8510() % 5L == 0L || mob.method_5942().method_6357()) {
                steerAway(mob, state.origin)
            }
        }
    }

    fun clear() {
        fleeing.clear()
    }

    private fun steerAway(mob: class_1308, origin: class_243) {
        val away = horizontalAway(mob, origin)
        // Aims at a point 7 blocks out along the away direction, at speed factor 1.48.
        val destination = mob.method_19538().method_1019(away.method_1021(7.0))
        mob.method_5942().method_6337(destination.field_1352, destination.field_1351, destination.field_1350, 1.48)
    }

    private fun horizontalAway(mob: class_1308, origin: class_243): class_243 {
        var away = class_243(mob.method_23317() - origin.field_1352, 0.0, mob.method_23321() - origin.field_1350)
        // Within 0.1 blocks horizontally there is no usable direction, so the mob's yaw supplies
        // one. Otherwise an offset of (3, 4), for example, normalizes to (0.6, 0, 0.8).
        if (away.method_1027() < 0.01) {
            val yaw = mob.method_36454().toDouble().let(Math::toRadians)
            away = class_243(-sin(yaw), 0.0, cos(yaw))
        }
        return away.method_1029()
    }
}
