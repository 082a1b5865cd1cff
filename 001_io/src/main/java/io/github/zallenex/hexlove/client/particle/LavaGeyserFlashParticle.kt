/*
 * Defines a flash that keeps the given velocity with a positive field_3844 of 0.04. On each
 * method_3070 call it grows from startSize to 1.6 times that size in step with the ratio t.
 * field_3841 stays at 1 until t reaches 0.6, then falls to 0. Factory hands the shared class_4002
 * to the private constructor.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class LavaGeyserFlashParticle private constructor(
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

    init {
        field_3852 = vx
        field_3869 = vy
        field_3850 = vz
        field_3844 = 0.04f
        field_28786 = 0.92f
        field_3847 = 10 + field_3840.method_43048(5)
        startSize = 0.16f + field_3840.method_43057() * 0.06f
        field_17867 = startSize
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
        // Growth is computed from the stored startSize, so it does not compound from step to step.
        // For example, startSize 0.2 at t = 0.5 gives 0.2 * 1.3 = 0.26.
        field_17867 = startSize * (1.0f + t * 0.6f)
        // At t = 0.8 the fade gives 1 - 0.2 / 0.4 = 0.5.
        field_3841 = if (t < 0.6f) 1.0f else (1.0f - (t - 0.6f) / 0.4f).coerceIn(0.0f, 1.0f)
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
        ): class_703 = LavaGeyserFlashParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
