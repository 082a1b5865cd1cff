/*
 * Defines a crack particle that the nested Factory builds from a spawn position, a velocity and a
 * sprite set. The constructor copies that velocity into its own fields and picks a lifetime of 18
 * plus method_43048(6). Each tick re-picks the sprite, runs the base update, nudges two velocity
 * components and fades alpha over the last four ticks.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class DesiccationCrackParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    vx: Double, vy: Double, vz: Double,
    private val sprites: class_4002
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    init {
        this.field_3852 = vx
        this.field_3869 = vy
        this.field_3850 = vz
        this.field_3844 = 0.02f
        this.field_28786 = 0.94f
        this.field_3847 = 18 + field_3840.method_43048(6)
        this.field_17867 = 0.14f + field_3840.method_43057() * 0.05f
        this.field_3862 = false
        this.field_3841 = 0.85f
        this.method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        super.method_3070()
        // slight lateral wander so the streaks don't move in perfect lines
        this.field_3852 += (field_3840.method_43058() - 0.5) * 0.003
        this.field_3850 += (field_3840.method_43058() - 0.5) * 0.003
        // fade out in the final few ticks
        if (this.field_3866 > this.field_3847 - 4) {
            // Alpha scales with the ticks left. With a lifetime of 20, age 17 gives 0.85 * 3 / 4,
            // about 0.64, and age 20 gives 0. coerceIn keeps alpha within 0 to 0.85 if the age
            // overshoots.
            this.field_3841 = (0.85f * (this.field_3847 - this.field_3866) / 4f).coerceIn(0f, 0.85f)
        }
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(
            type: class_2400, level: class_638,
            x: Double, y: Double, z: Double,
            vx: Double, vy: Double, vz: Double
        ): class_703 {
            return DesiccationCrackParticle(level, x, y, z, vx, vy, vz, sprites)
        }
    }
}
