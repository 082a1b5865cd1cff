/*
 * Keeps an absolute expiry time per living target, which apply can only push later. tick removes
 * expired or method_5805-false entries and calls emit for targets in the given level. emit places
 * a few particles on a shell around the target, turning with game time and thinning in the final
 * second.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.registry.HexloveParticles

import java.util.WeakHashMap

import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

import net.minecraft.class_1309
import net.minecraft.class_2394
import net.minecraft.class_3218

/**
 * Marks living targets as wrapped in a silky cocoon for a duration. While active,
 * the target continuously emits cocoon particles following a Fibonacci spiral around
 * its bounding box until the timer expires.
 */
object SpellCocoon {

    /**
     * Values are absolute method_8510 times from the target's level, not tick counts.
     */
    private val active = WeakHashMap<class_1309, Long>()

    fun apply(target: class_1309, ticks: Int) {
        val until = target.method_37908().method_8510() + ticks
        val prev = active[target] ?: 0L
        // A later expiry wins: prev 200, applied at time 100 with 50 ticks gives 150, so 200
        // stays.
        active[target] = max(prev, until)
    }

    fun tick(level: class_3218) {
        if (active.isEmpty()) return
        val now = level.method_8510()
        val iter = active.iterator()
        while (iter.hasNext()) {
            val (target, until) = iter.next()
            // Expiry is checked before the level filter, so entries for targets in other levels
            // are also removed here.
            if (until <= now || !target.method_5805()) {
                iter.remove()
                continue
            }
            if (target.method_37908() != level) continue
            val remaining = (until - now).toInt()
            emit(level, target, remaining)
        }
    }

    private fun emit(level: class_3218, target: class_1309, remaining: Int) {
        val density = if (remaining < 20) remaining / 20.0 else 1.0
        // remaining 10 gives density 0.5 and 5 particles; 20 or more gives 6; below 10 gives 4.
        val perTick = (4 + (density * 2).toInt()).coerceAtLeast(2)
        val bbW = target.method_17681().toDouble() * 0.55
        val bbH = target.method_17682().toDouble()
        val cx = target.method_23317()
        val cy = target.method_23318() + bbH * 0.5
        val cz = target.method_23321()

        // Only the low six bits of game time are used, so the rotation repeats every 64 ticks.
        val phase = (level.method_8510() and 0x3FL) * 0.09817 // ~2π/64
        for (i in 0 until perTick) {
            // Fibonacci sphere sample as wrap shell around the target.
            val golden = 2.399963f // golden angle
            // The index is jittered by half of a random method_43057 value, so points shift
            // slightly each tick.
            val fi = i + level.field_9229.method_43057() * 0.5f
            val theta = phase + fi * golden
            // fi runs from about 0 to perTick - 0.5, so yFrac stays between 0 and 1 and py between
            // cy and cy + 0.4·bbH; for perTick 6, i 0 gives about 0.92.
            val yFrac = 1.0 - (2.0 * fi + 1.0) / (perTick * 2.0)
            // Clamped so rounding can't give the square root a negative value.
            val r = sqrt((1.0 - yFrac * yFrac).coerceAtLeast(0.0))
            val px = cx + cos(theta) * r * bbW
            val py = cy + yFrac * bbH * 0.4
            val pz = cz + sin(theta) * r * bbW
            // vx and vz point away from the target's vertical axis along theta, and vy is a slight
            // downward value.
            val vx = cos(theta) * 0.008
            val vz = sin(theta) * 0.008
            val vy = -0.004
            level.method_14199(
                HexloveParticles.COCOON_SILK.value as class_2394,
                px, py, pz,
                0, vx, vy, vz, 1.0,
            )
        }
    }

    fun clear() = active.clear()
}
