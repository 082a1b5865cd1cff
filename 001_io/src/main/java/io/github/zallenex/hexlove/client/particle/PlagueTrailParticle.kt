/*
 * Drives a long trail particle with a fixed 80-tick life. It keeps a quarter of its sideways spawn
 * speed and has no gravity, but gains a small upward push after every superclass update. Alpha
 * holds at 0.7 and then falls to zero over the final 20 ticks.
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
 * Long-lived trail particle. Larger and lower-alpha than drips.
 * No gravity; it slowly drifts upward instead.
 */
class PlagueTrailParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    vx: Double, vy: Double, vz: Double,
    private val sprites: class_4002,
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    init {
        this.field_3852 = vx * 0.25
        this.field_3869 = vy
        this.field_3850 = vz * 0.25
        this.field_3844 = 0.0f
        this.field_28786 = 0.94f
        this.field_3847 = 80
        // Size is 0.30 to 0.40, about twice the drip's 0.17 to 0.21.
        this.field_17867 = 0.30f + field_3840.method_43057() * 0.10f
        this.field_3862 = false
        this.field_3841 = 0.7f
        this.method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        super.method_3070()
        // Slow upward drift before it dissipates.
        this.field_3869 += 0.0015
        // Because the lifetime is fixed at 80, fading always starts after age 60.
        val fadeStart = field_3847 - 20
        if (field_3866 > fadeStart) {
            // Age 70 gives 0.7 * 10 / 20 = 0.35, and age 80 gives 0.
            this.field_3841 = (0.7f * (field_3847 - field_3866) / 20f).coerceIn(0f, 0.7f)
        }
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(type: class_2400, level: class_638, x: Double, y: Double, z: Double, vx: Double, vy: Double, vz: Double): class_703 =
            PlagueTrailParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
