/*
 * Defines a brief, full-bright beam particle lasting 6 plus method_43048(4) ticks, with field_3844
 * at zero and field_28786 at 1.0. Its alpha stays at 1 for the first half of its life and then
 * ramps down to 0. The nested Factory builds it from the spawn arguments and its sprite set.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class FeastBeamParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    vx: Double, vy: Double, vz: Double,
    private val sprites: class_4002
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    init {
        this.field_3852 = vx
        this.field_3869 = vy
        this.field_3850 = vz
        this.field_3844 = 0.0f
        this.field_28786 = 1.0f
        this.field_3847 = 6 + field_3840.method_43048(4)
        this.field_17867 = 0.22f + field_3840.method_43057() * 0.06f
        this.field_3862 = false
        this.field_3841 = 1.0f
        this.method_18142(sprites)
    }

    override fun method_3068(partialTick: Float): Int = 0xF000F0  // full bright
    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        super.method_3070()
        // fade out over the second half of the lifetime
        val half = this.field_3847 / 2
        if (this.field_3866 > half) {
            // Alpha is the remaining ticks over the length of the second half. For lifetime 8,
            // half is 4 and age 6 gives 2 / 4 = 0.5. coerceAtLeast(1f) keeps that divisor nonzero.
            this.field_3841 = ((this.field_3847 - this.field_3866).toFloat() / (this.field_3847 - half).toFloat().coerceAtLeast(1f)).coerceIn(0f, 1f)
        }
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(
            type: class_2400, level: class_638,
            x: Double, y: Double, z: Double,
            vx: Double, vy: Double, vz: Double
        ): class_703 {
            return FeastBeamParticle(level, x, y, z, vx, vy, vz, sprites)
        }
    }
}
