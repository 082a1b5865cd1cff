/*
 * Drives a short flash that keeps its spawn velocity, slows under light gravity and friction 0.88,
 * and goes from fully opaque to clear over its last five ticks. Each tick picks the sprite for the
 * current age before the superclass update.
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
 * Short, fully lit impact flash that fades quickly.
 */
class ParasiteBurstParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    vx: Double, vy: Double, vz: Double,
    private val sprites: class_4002,
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    init {
        this.field_3852 = vx; this.field_3869 = vy; this.field_3850 = vz
        this.field_3844 = 0.03f
        this.field_28786 = 0.88f
        // Lifetime is 12 to 15 ticks.
        this.field_3847 = 12 + field_3840.method_43048(4)
        this.field_17867 = 0.22f + field_3840.method_43057() * 0.08f
        this.field_3862 = false
        this.field_3841 = 1.0f
        this.method_18142(sprites)
    }

    /**
     * A constant light value means the brightness never depends on the surroundings, which keeps
     * the flash fully lit.
     */
    override fun method_3068(partialTick: Float): Int = 0xF000F0

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        super.method_3070()
        val fadeStart = field_3847 - 5
        if (field_3866 > fadeStart) {
            // With lifetime 14, fading starts after age 9: age 12 gives (14 - 12) / 5 = 0.4.
            this.field_3841 = ((field_3847 - field_3866) / 5f).coerceIn(0f, 1f)
        }
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(type: class_2400, level: class_638, x: Double, y: Double, z: Double, vx: Double, vy: Double, vz: Double): class_703 =
            ParasiteBurstParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
