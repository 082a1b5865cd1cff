/*
 * Defines a spinning shard that keeps the given velocity and starts at a random angle and a random
 * size. On each method_3070 call it turns by its own spinSpeed and shrinks linearly from startSize
 * toward endSize. It holds field_3841 at 1 until 55% of the run, then fades it. Factory passes the
 * shared class_4002 into the private constructor.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class FrostShardParticle private constructor(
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
    private val endSize = 0.03f
    private val spinSpeed: Float

    init {
        field_3852 = vx
        field_3869 = vy
        field_3850 = vz
        field_3844 = 0.0f
        field_28786 = 0.9f
        field_3847 = 24 + field_3840.method_43048(10)
        startSize = 0.22f + field_3840.method_43057() * 0.08f
        field_17867 = startSize
        // Subtracting 0.5 lets spinSpeed come out negative or positive depending on the
        // method_43057 value, so the turn direction varies per shard.
        spinSpeed = (field_3840.method_43057() - 0.5f) * 0.35f
        field_3839 = field_3840.method_43057() * Math.PI.toFloat() * 2.0f
        field_3857 = field_3839
        field_3862 = false
        field_3841 = 1.0f
        method_18142(sprites)
    }

    // Always rendered at full brightness
    override fun method_3068(partialTick: Float): Int = 0xF000F0

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        method_18142(sprites)
        super.method_3070()
        // field_3857 is copied from field_3839 before each turn, so after a step the two always
        // differ by exactly one spinSpeed.
        field_3857 = field_3839
        field_3839 += spinSpeed
        // t is field_3866 over field_3847, and coerceAtLeast(1) rules out a divide by zero. For
        // example, 12 of 24 gives t = 0.5 and a size halfway between startSize and 0.03.
        val t = (field_3866.toFloat() / field_3847.coerceAtLeast(1).toFloat())
        field_17867 = startSize + (endSize - startSize) * t
        // Example: at t = 0.775 the value is 1 - 0.225 / 0.45 = 0.5, and it reaches 0 at t = 1.
        field_3841 = if (t < 0.55f) 1.0f else (1.0f - (t - 0.55f) / 0.45f).coerceIn(0.0f, 1.0f)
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
        ): class_703 = FrostShardParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
