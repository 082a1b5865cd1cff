/*
 * Drives a bubble that ignores its spawn velocity and rises slowly. Each tick its shape follows
 * progress t = age / lifetime. Up to BURST_AT it grows from a quarter of peakSize to the full size
 * at alpha 0.92. After that point its size keeps rising toward 1.7 times peakSize while alpha
 * falls to zero.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

/**
 * Sand-world bubble. Swells as it rises, then bursts at ~60% of its
 * lifespan and fades out. Warm amber tint.
 */
class QuicksandBubbleParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    private val sprites: class_4002,
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    private val peakSize: Float

    init {
        this.field_3844 = 0.0f
        this.field_28786 = 0.86f
        this.field_3847 = 18 + field_3840.method_43048(8)
        // peakSize is drawn once, from 0.16 to 0.24, and scales both growth phases.
        this.peakSize = 0.16f + field_3840.method_43057() * 0.08f
        this.field_17867 = peakSize * 0.25f
        // Upward speed starts at 0.006 to 0.010; with zero gravity, friction 0.86 then slows it.
        this.field_3869 = 0.006 + field_3840.method_43058() * 0.004
        this.field_3852 = 0.0
        this.field_3850 = 0.0
        this.field_3862 = false
        this.field_3841 = 0.92f
        this.method_3084(0.8f, 0.68f, 0.46f)
        this.method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        super.method_3070()
        val t = field_3866.toFloat() / field_3847.coerceAtLeast(1)
        // Grow up to BURST_AT, then keep swelling while fading out.
        this.field_17867 = if (t < BURST_AT) {
            // At t = 0.31, half of BURST_AT, the size is peakSize * 0.625.
            peakSize * (0.25f + 0.75f * (t / BURST_AT))
        } else {
            peakSize * (1f + 0.7f * ((t - BURST_AT) / (1f - BURST_AT)))
        }
        // At t = 0.81, midway through the burst phase, the size is peakSize * 1.35 and alpha is
        // 0.92 * 0.5 = 0.46.
        this.field_3841 = if (t < BURST_AT) 0.92f else (0.92f * (1f - (t - BURST_AT) / (1f - BURST_AT))).coerceIn(0f, 1f)
    }

    private companion object {
        const val BURST_AT = 0.62f
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(type: class_2400, level: class_638, x: Double, y: Double, z: Double, vx: Double, vy: Double, vz: Double): class_703 =
            QuicksandBubbleParticle(level, x, y, z, sprites)
    }
}
