/*
 * Drives a slow dust particle. Negative gravity lifts it, friction 0.95 damps its spawn velocity,
 * and small random nudges to x and z speed each tick make it wander. Alpha starts at 0.85 and
 * drops to zero over the last ten ticks.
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
 * Plague dust drift. Slow, mildly translucent, rises gently and wanders
 * sideways.
 */
class PlagueSporeParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    vx: Double, vy: Double, vz: Double,
    private val sprites: class_4002,
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    init {
        this.field_3852 = vx; this.field_3869 = vy; this.field_3850 = vz
        this.field_3844 = -0.008f
        this.field_28786 = 0.95f
        // Lifetime is 32 to 43 ticks.
        this.field_3847 = 32 + field_3840.method_43048(12)
        this.field_17867 = 0.14f + field_3840.method_43057() * 0.05f
        this.field_3862 = false
        this.field_3841 = 0.85f
        this.method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        super.method_3070()
        // The nudges are centred on zero and reach at most 0.002 either way, less than the bite
        // particle's 0.005, so the drift stays gentler.
        this.field_3852 += (field_3840.method_43058() - 0.5) * 0.004
        this.field_3850 += (field_3840.method_43058() - 0.5) * 0.004
        val fadeStart = field_3847 - 10
        if (field_3866 > fadeStart) {
            // With lifetime 40, fading starts after age 30, and age 35 gives 0.85 * 5 / 10 =
            // 0.425.
            this.field_3841 = (0.85f * (field_3847 - field_3866) / 10f).coerceIn(0f, 0.85f)
        }
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(type: class_2400, level: class_638, x: Double, y: Double, z: Double, vx: Double, vy: Double, vz: Double): class_703 =
            PlagueSporeParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
