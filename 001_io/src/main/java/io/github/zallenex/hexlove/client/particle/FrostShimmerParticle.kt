/*
 * Defines a shimmer that keeps the given velocity and has a small negative field_3844. On each
 * method_3070 call it shrinks linearly from startSize toward endSize. field_3841 stays at 1 for
 * the first half of the ratio t, then falls to 0. Factory hands the shared class_4002 to the
 * private constructor.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class FrostShimmerParticle private constructor(
    level: class_638,
    x: Double,
    y: Double,
    z: Double,
    vx: Double,
    vy: Double,
    vz: Double,
    private val sprites: class_4002
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {
    private val startSize: Float
    private val endSize: Float = 0.02f

    init {
        field_3852 = vx
        field_3869 = vy
        field_3850 = vz
        field_3844 = -0.001f
        field_28786 = 0.92f
        field_3847 = 22 + field_3840.method_43048(8)
        startSize = 0.13f + field_3840.method_43057() * 0.05f
        field_17867 = startSize
        field_3862 = false
        field_3841 = 1.0f
        method_18142(sprites)
    }

    // Always rendered at full brightness
    override fun method_3068(partialTick: Float): Int = 0xF000F0

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        method_18142(sprites)
        super.method_3070()
        // Dividing by a field_3847 of at least 1 keeps t finite. With field_3847 = 25 and
        // field_3866 = 10, t is 0.4.
        val t = (field_3866.toFloat() / field_3847.coerceAtLeast(1).toFloat())
        field_17867 = startSize + (endSize - startSize) * t
        // Past the midpoint the drop is twice as steep as t: t = 0.75 gives 1 - 0.25 * 2 = 0.5,
        // and the clamp stops the value going below 0.
        field_3841 = if (t < 0.5f) 1.0f else (1.0f - (t - 0.5f) * 2.0f).coerceIn(0.0f, 1.0f)
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(
            type: class_2400,
            level: class_638,
            x: Double,
            y: Double,
            z: Double,
            vx: Double,
            vy: Double,
            vz: Double
        ): class_703 = FrostShimmerParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
