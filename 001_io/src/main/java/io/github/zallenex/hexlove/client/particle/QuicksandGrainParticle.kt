/*
 * Client-side particle for a warm-tinted grain that drifts up briefly, then sinks while shrinking
 * and fading. The constructor takes velocity, lifetime, size and colour from the spawn arguments
 * and the particle's random source. Each tick picks the sprite frame for the current age, lets the
 * base class move the particle, then derives vertical push, size and alpha from the age fraction
 * t.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class QuicksandGrainParticle private constructor(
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
        // Velocity is assigned here rather than passed to the base constructor, so the spawn
        // values are used exactly as given.
        field_3852 = vx
        field_3869 = vy
        field_3850 = vz
        field_3844 = 0.0f
        field_28786 = 0.94f
        // Lifetime is 20 to 31 ticks, since the bound of 12 is exclusive.
        field_3847 = 20 + field_3840.method_43048(12)
        startSize = 0.055f + field_3840.method_43057() * 0.045f
        field_17867 = startSize
        field_3862 = false
        field_3841 = 1.0f
        val warm = 0.88f + field_3840.method_43057() * 0.12f
        // Green and blue are fixed fractions of one random level, so grains differ in brightness
        // but keep the same hue.
        method_3084(warm, warm * 0.86f, warm * 0.62f)
        method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        method_18142(sprites)
        super.method_3070()
        val t = field_3866.toFloat() / field_3847.coerceAtLeast(1)
        // Gravity is zero, so this is the only vertical force: a lift of 0.0035 per tick for the
        // first third of life, then a pull of 0.0045.
        field_3869 += if (t < 0.33f) 0.0035 else -0.0045
        field_17867 = startSize * (1.0f - 0.45f * t)
        // Alpha stays at 1 until t = 0.6, then falls linearly. For example, age 20 of 25 gives t =
        // 0.8 and alpha 1 - 0.2/0.4 = 0.5.
        field_3841 = if (t < 0.6f) 1.0f else (1.0f - (t - 0.6f) / 0.4f).coerceIn(0.0f, 1.0f)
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
        ): class_703 = QuicksandGrainParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
