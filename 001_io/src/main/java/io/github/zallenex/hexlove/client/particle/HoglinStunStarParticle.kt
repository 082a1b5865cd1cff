/*
 * Defines a star that keeps the given velocity, is sized once in init and has field_3847 set to 26
 * plus a random part. Each method_3070 call leaves field_3841 at 1 until the ratio t passes 0.65,
 * then lowers it linearly. Factory hands the shared class_4002 to the private constructor.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class HoglinStunStarParticle private constructor(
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
        field_28786 = 0.94f
        field_3847 = 26 + field_3840.method_43048(6)
        field_17867 = 0.2f + field_3840.method_43057() * 0.05f
        field_3862 = false
        field_3841 = 1.0f
        method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        method_18142(sprites)
        super.method_3070()
        val t = field_3866.toFloat() / field_3847.coerceAtLeast(1).toFloat()
        // Example: at t = 0.825 the fade gives 1 - 0.175 / 0.35 = 0.5. The clamp holds it at 0 if
        // field_3866 exceeds field_3847.
        field_3841 = if (t < 0.65f) 1.0f else (1.0f - (t - 0.65f) / 0.35f).coerceIn(0.0f, 1.0f)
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
        ): class_703 = HoglinStunStarParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
