/*
 * Client-side particle for a grey dust puff that billows outward. The constructor fixes a short
 * lifetime, strong friction, a random tint and a random fixed rotation. Each tick chooses the
 * sprite frame for the current age, lets the base class move and slow the puff, then grows it and
 * fades it by the age fraction t.
 */
package io.github.zallenex.hexlove.client.particle

import kotlin.math.PI
import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class RamDustParticle private constructor(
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
    private val endSize: Float

    init {
        field_3852 = vx
        field_3869 = vy
        field_3850 = vz
        field_3844 = 0.0f
        // A friction factor of 0.78 leaves about 22% of the speed after each tick, so the puff
        // stops soon after spawning.
        field_28786 = 0.78f
        // Lifetime is 12 to 18 ticks.
        field_3847 = 12 + field_3840.method_43048(7)
        startSize = 0.09f + field_3840.method_43057() * 0.05f
        // Each puff ends at 2.1 times its own random starting size, which is 0.09 to 0.14.
        endSize = startSize * 2.1f
        field_17867 = startSize
        field_3862 = false
        field_3841 = 0.85f
        val grey = 0.72f + field_3840.method_43057() * 0.16f
        method_3084(grey, grey * 0.93f, grey * 0.78f)
        field_3857 = field_3840.method_43057() * PI.toFloat() * 2.0f
        // The previous angle is set equal to the current one, so the rotation is not interpolated
        // from zero on the first frame. Nothing changes the angle afterwards.
        field_3839 = field_3857
        method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        method_18142(sprites)
        super.method_3070()
        val t = field_3866.toFloat() / field_3847.coerceAtLeast(1)
        field_17867 = startSize + (endSize - startSize) * t
        // The quadratic fade keeps the puff visible early and drops it fast at the end. For
        // example, t = 0.5 gives 0.85 * 0.75 = 0.6375, and t = 1 gives 0.
        field_3841 = (0.85f * (1.0f - t * t)).coerceIn(0.0f, 1.0f)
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
        ): class_703 = RamDustParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
