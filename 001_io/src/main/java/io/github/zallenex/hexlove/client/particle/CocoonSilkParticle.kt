/*
 * Defines a spinning, shrinking particle that the nested Factory builds from a spawn position, a
 * velocity and a shared sprite set. The constructor passes zero velocity to the superclass and
 * then writes vx, vy and vz into its own fields. Each tick, method_3070 re-picks the sprite,
 * advances the roll, runs the base update, and then recomputes size and alpha from the
 * age-to-lifetime ratio.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class CocoonSilkParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    vx: Double, vy: Double, vz: Double,
    private val sprites: class_4002
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    private val startSize: Float

    init {
        this.field_3852 = vx
        this.field_3869 = vy
        this.field_3850 = vz
        this.field_3844 = 0.005f
        this.field_28786 = 0.86f
        this.field_3847 = 18 + field_3840.method_43048(8)
        // startSize is kept so the shrink in method_3070 always scales from the initial size
        // instead of compounding tick by tick.
        this.startSize = 0.11f + field_3840.method_43057() * 0.04f
        this.field_17867 = startSize
        // Slight random starting roll
        this.field_3839 = (field_3840.method_43057() - 0.5f) * 0.6f
        this.field_3857 = this.field_3839
        this.field_3862 = false
        this.field_3861 = 1f
        this.field_3842 = 1f
        this.field_3859 = 1f
        this.field_3841 = 0.92f
        this.method_18142(sprites)
    }

    /**
     * Returns the same 0xF000F0 value that FeastBeamParticle marks as full bright, whatever
     * partialTick is.
     */
    override fun method_3068(partialTick: Float): Int = 0xF000F0
    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        // Slow continuous spin
        this.field_3857 = this.field_3839
        this.field_3839 += 0.02f
        super.method_3070()
        // coerceAtLeast(1) keeps the divisor nonzero when the lifetime is 0.
        val life = field_3847.coerceAtLeast(1).toFloat()
        val t = field_3866 / life
        // Size falls linearly to 40% of startSize at t = 1. At t = 0.5 it is startSize * 0.7.
        this.field_17867 = startSize * (1f - t * 0.6f)
        // Fade out over the last third of the lifetime
        this.field_3841 = if (t < 0.66f) 0.92f else (0.92f * (1f - (t - 0.66f) * 3f)).coerceIn(0f, 0.92f)
    }

    /**
     * The type argument is ignored, and every particle built here shares this one sprite set.
     */
    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(
            type: class_2400, level: class_638,
            x: Double, y: Double, z: Double,
            vx: Double, vy: Double, vz: Double
        ): class_703 {
            return CocoonSilkParticle(level, x, y, z, vx, vy, vz, sprites)
        }
    }
}
