/*
 * Drives a small particle that keeps its spawn velocity and rises under negative gravity. Each
 * tick it picks the sprite for its age, runs the superclass update, jitters its sideways speed,
 * and once in its last six ticks lowers alpha toward zero.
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
 * Small contact particle. Drifts slowly upward with a slight sideways
 * wobble and fades out over its last few ticks.
 */
class ParasiteBiteParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    vx: Double, vy: Double, vz: Double,
    private val sprites: class_4002,
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    init {
        this.field_3852 = vx; this.field_3869 = vy; this.field_3850 = vz
        // A negative gravity value pushes the particle upward instead of pulling it down.
        this.field_3844 = -0.006f
        this.field_28786 = 0.9f
        // Lifetime is 24 to 33 ticks, since the random bound 10 adds 0 to 9.
        this.field_3847 = 24 + field_3840.method_43048(10)
        this.field_17867 = 0.16f + field_3840.method_43057() * 0.05f
        this.field_3862 = false
        this.field_3841 = 0.9f
        this.method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        super.method_3070()
        // Each random step is centred on zero, so x and z speed change by at most 0.005 per tick
        // in either direction.
        this.field_3852 += (field_3840.method_43058() - 0.5) * 0.01
        this.field_3850 += (field_3840.method_43058() - 0.5) * 0.01
        val fadeStart = field_3847 - 6
        if (field_3866 > fadeStart) {
            // With lifetime 30, fading starts after age 24: age 27 gives 0.9 * 3 / 6 = 0.45, and
            // age 30 gives 0.
            this.field_3841 = (0.9f * (field_3847 - field_3866) / 6f).coerceIn(0f, 0.9f)
        }
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(type: class_2400, level: class_638, x: Double, y: Double, z: Double, vx: Double, vy: Double, vz: Double): class_703 =
            ParasiteBiteParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
