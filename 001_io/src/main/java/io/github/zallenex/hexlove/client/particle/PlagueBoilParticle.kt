package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

/**
 * Stationary bubbling. Ignores the spawn velocity, stays in place for its
 * lifetime and fades out over the last few ticks.
 */
class PlagueBoilParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    private val sprites: class_4002,
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    init {
        this.field_3844 = 0.0f
        // The speed the superclass sets is cleared here. Zero gravity and friction 1.0 keep it at
        // zero, so the particle never moves.
        this.field_3852 = 0.0
        this.field_3869 = 0.0
        this.field_3850 = 0.0
        this.field_28786 = 1.0f
        // The lifetime is a fixed 60 ticks with no random spread.
        this.field_3847 = 60
        this.field_17867 = 0.6f
        this.field_3862 = false
        this.field_3841 = 0.9f
        this.method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        super.method_3070()
        if (field_3866 > field_3847 - 10) {
            // With 5 ticks left, alpha is 0.9 × 5/10 = 0.45.
            this.field_3841 = (0.9f * (field_3847 - field_3866) / 10f).coerceIn(0f, 0.9f)
        }
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        /**
         * The spawn velocity is dropped here on purpose.
         */
        override fun method_3090(type: class_2400, level: class_638, x: Double, y: Double, z: Double, vx: Double, vy: Double, vz: Double): class_703 =
            PlagueBoilParticle(level, x, y, z, sprites)
    }
}
