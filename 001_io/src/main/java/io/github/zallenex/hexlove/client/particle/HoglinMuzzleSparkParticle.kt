/*
 * Defines a short-lived spark that keeps the given velocity, with field_3847 set to 9 plus a
 * random part. On each method_3070 call its size is rebuilt from a fresh random term plus growth
 * with the ratio t. field_3841 is held at 1 until t reaches 0.85. Factory hands the shared
 * class_4002 to the private constructor.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class HoglinMuzzleSparkParticle private constructor(
    level: class_638,
    x: Double,
    y: Double,
    z: Double,
    vx: Double,
    vy: Double,
    vz: Double,
    private val sprites: class_4002
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {
    init {
        field_3852 = vx
        field_3869 = vy
        field_3850 = vz
        field_3844 = 0.0f
        field_28786 = 0.9f
        field_3847 = 9 + field_3840.method_43048(4)
        field_17867 = 0.14f + field_3840.method_43057() * 0.06f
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
        val t = field_3866.toFloat() / field_3847.coerceAtLeast(1).toFloat()
        // The size is not carried between steps. A new term of 0.02 times method_43057 is drawn on
        // each call, so the size flickers while t * 0.08 grows it.
        field_17867 = 0.14f + field_3840.method_43057() * 0.02f + t * 0.08f
        // Only the last 15% fades: at t = 0.925 the value is 1 - 0.075 / 0.15 = 0.5.
        field_3841 = if (t < 0.85f) 1.0f else (1.0f - (t - 0.85f) / 0.15f).coerceIn(0.0f, 1.0f)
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
        ): class_703 = HoglinMuzzleSparkParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
