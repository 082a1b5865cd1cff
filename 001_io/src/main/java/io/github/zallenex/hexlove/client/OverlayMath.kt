package io.github.zallenex.hexlove.client

import kotlin.math.atan2
import kotlin.math.sqrt

import net.minecraft.class_243

/** The arithmetic behind the bond overlays and the head turn. */
object OverlayMath {
    private const val MAX_JEALOUSY_ALPHA = 0.45f
    private const val MAX_LOVE_ALPHA = 0.35f

    /**
     * Grows from 0 at the guard [radius] to its peak as the rival reaches the player; 0 with no
     * rival, beyond the radius or for a radius of 0 or less.
     */
    fun jealousyOverlayAlpha(distance: Double?, radius: Double): Float {
        if (distance == null || radius <= 0.0 || distance >= radius) return 0f
        return (MAX_JEALOUSY_ALPHA * (1.0 - distance.coerceAtLeast(0.0) / radius)).toFloat()
    }

    /**
     * 0 within the [pull] distance of the beloved, then grows with the distance beyond it, peaking
     * at twice the pull distance; 0 without a known beloved.
     */
    fun loveOverlayAlpha(distance: Double?, pull: Double): Float {
        if (distance == null || distance <= pull) return 0f
        return (MAX_LOVE_ALPHA * longing(distance, pull)).toFloat()
    }

    /**
     * How far the player has strayed from the beloved, 0..1: 0 within the [pull] distance (or
     * with no known [distance]), 1 at twice the pull distance and beyond, and 1 for a pull of 0
     * or less. The love overlay and the heartbeat both follow it.
     */
    fun longing(distance: Double?, pull: Double): Double {
        if (distance == null) return 0.0
        if (pull <= 0.0) return 1.0
        return ((distance - pull) / pull).coerceIn(0.0, 1.0)
    }

    /** The yaw, in degrees, that looks from [from] towards [to] (0 faces +Z, 90 faces -X). */
    fun yawTowards(from: class_243, to: class_243): Float {
        val dx = to.field_1352 - from.field_1352
        val dz = to.field_1350 - from.field_1350
        return (Math.toDegrees(atan2(dz, dx)) - 90.0).toFloat()
    }

    /** The pitch, in degrees, that looks from [from] towards [to] (negative is up). */
    fun pitchTowards(from: class_243, to: class_243): Float {
        val dx = to.field_1352 - from.field_1352
        val dy = to.field_1351 - from.field_1351
        val dz = to.field_1350 - from.field_1350
        return (-Math.toDegrees(atan2(dy, sqrt(dx * dx + dz * dz)))).toFloat()
    }

    /** The yaw change that turns [currentYaw] by [strength] of the shortest way to [targetYaw]. */
    fun cameraNudge(currentYaw: Float, targetYaw: Float, strength: Float): Float {
        var delta = (targetYaw - currentYaw) % 360f
        if (delta >= 180f) delta -= 360f
        if (delta < -180f) delta += 360f
        return delta * strength
    }
}
