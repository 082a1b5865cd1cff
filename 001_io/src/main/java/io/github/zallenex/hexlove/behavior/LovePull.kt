package io.github.zallenex.hexlove.behavior

import net.minecraft.class_243

/**
 * The pull toward a target while trailing behind it: stronger the further it lags past the following distance.
 * Pure, so it can be reasoned about in plain xyz (a pull toward the target, exactly zero at/inside the hold
 * distance and when no target is present, growing quadratically across the ramp).
 */
object LovePull {
    /**
     * A pull whose magnitude rises as the distance grows past [threshold], reaching [strength] at [threshold] + [ramp],
     * eased in quadratically. Zero at or inside [threshold], or with no [target].
     */
    fun pullVector(self: class_243, target: class_243?, threshold: Double, ramp: Double, strength: Double): class_243 {
        // No target gives exactly zero pull rather than a pull toward some default point.
        if (target == null) return class_243.field_1353
        val toHuman = target.method_1020(self) // points at the target
        val dist = toHuman.method_1033()
        // The 1.0e-4 floor keeps the division by dist below finite when self and target coincide.
        if (dist <= threshold || dist < 1.0e-4) return class_243.field_1353
        // The max keeps a zero or negative ramp from dividing by zero. E.g. threshold 3, ramp 4,
        // dist 5 gives progress 0.5 and eased 0.25, so strength 0.2 yields a pull of length 0.05.
        val progress = ((dist - threshold) / Math.max(ramp, 1.0e-4)).coerceIn(0.0, 1.0)
        val eased = progress * progress // ramps in quadratically
        if (eased <= 0.0) return class_243.field_1353
        return toHuman.method_1021(strength * eased / dist) // unit direction times the eased strength
    }
}
