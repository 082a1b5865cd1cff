/*
 * Client-side particle for a white puff that expands and then fades out. The constructor fixes the
 * velocity, a 14 to 22 tick lifetime, a random size and a pure white colour. Each tick selects the
 * sprite frame for the current age, lets the base class move the puff, then scales it up and fades
 * it from the age fraction t. The overridden brightness makes the puff ignore world lighting.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class SneezePuffParticle private constructor(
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

    init {
        field_3852 = vx
        field_3869 = vy
        field_3850 = vz
        field_3844 = 0.0f
        // A friction factor of 0.94 lets the puff keep most of its spawn speed, so it travels well
        // away from its source.
        field_28786 = 0.94f
        field_3847 = 14 + field_3840.method_43048(9)
        startSize = 0.16f + field_3840.method_43057() * 0.07f
        field_17867 = startSize
        field_3862 = false
        field_3861 = 1.0f
        field_3842 = 1.0f
        // All three colour channels are set to 1, so the sprite shows in its own colours without
        // tinting.
        field_3859 = 1.0f
        field_3841 = 0.95f
        method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    // Full brightness
    override fun method_3068(partialTick: Float): Int = 0xF000F0

    override fun method_3070() {
        method_18142(sprites)
        super.method_3070()
        val t = field_3866.toFloat() / field_3847.coerceAtLeast(1)
        // Size grows linearly, reaching 1.9 times the starting size at the end of life.
        field_17867 = startSize * (1.0f + t * 0.9f)
        // Alpha holds at 0.95 until t = 0.55, then falls linearly to 0. For example, t = 0.775
        // gives 0.95 * (1 - 0.5) = 0.475.
        field_3841 = if (t < 0.55f) 0.95f else (0.95f * (1.0f - (t - 0.55f) / 0.45f)).coerceIn(0.0f, 0.95f)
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
        ): class_703 = SneezePuffParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
