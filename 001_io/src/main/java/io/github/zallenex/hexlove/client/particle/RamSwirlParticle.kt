/*
 * Client-side particle for a pale swirl that spins as it spreads and fades. The constructor
 * chooses the spin rate and direction from the spawn speed and the random source. Each tick
 * selects the sprite frame for the current age, lets the base class move the swirl, advances the
 * rotation by that fixed rate, and then grows and fades it by the age fraction t.
 */
package io.github.zallenex.hexlove.client.particle

import kotlin.math.PI
import kotlin.math.sqrt
import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class RamSwirlParticle private constructor(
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
    private val spinSpeed: Float

    init {
        field_3852 = vx
        field_3869 = vy
        field_3850 = vz
        field_3844 = 0.0f
        field_28786 = 0.88f
        // Lifetime is 10 to 15 ticks.
        field_3847 = 10 + field_3840.method_43048(6)
        startSize = 0.11f + field_3840.method_43057() * 0.05f
        field_17867 = startSize
        field_3862 = false
        field_3841 = 0.75f

        // Faster spawns spin faster, in a random direction, capped at 0.75 per tick
        val speed = sqrt(vx * vx + vy * vy + vz * vz).toFloat()
        val dir = if (field_3840.method_43056()) 1.0f else -1.0f
        // For example, a speed of 0.2 gives 0.18 + 0.32 = 0.50, while a speed of 0.4 gives 0.82,
        // which is held at 0.75. A swirl spawned at rest still spins at 0.18.
        spinSpeed = dir * (0.18f + speed * 1.6f).coerceAtMost(0.75f)
        field_3857 = field_3840.method_43057() * PI.toFloat() * 2.0f
        // Starting with the previous angle equal to the current one avoids a rendered jump on the
        // first frame.
        field_3839 = field_3857
        method_3084(0.86f, 0.84f, 0.76f)
        method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        method_18142(sprites)
        super.method_3070()
        // The old angle is saved before the increment, so rendering can interpolate across exactly
        // one spin step per tick.
        field_3857 = field_3839
        field_3839 += spinSpeed
        val t = field_3866.toFloat() / field_3847.coerceAtLeast(1)
        // Size grows linearly to 1.35 times its starting size at the end of life.
        field_17867 = startSize * (1.0f + 0.35f * t)
        // Alpha falls linearly from 0.75 to 0, for example 0.375 at half life.
        field_3841 = (0.75f * (1.0f - t)).coerceIn(0.0f, 1.0f)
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
        ): class_703 = RamSwirlParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
