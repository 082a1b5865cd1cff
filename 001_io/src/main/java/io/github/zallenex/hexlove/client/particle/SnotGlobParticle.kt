/*
 * Client-side particle for a glob that falls under its own gravity and fades near the end of its
 * life. The constructor sets the velocity, gravity, a 24 to 34 tick lifetime, a random size and an
 * untinted colour. Each tick selects the sprite frame for the current age and lets the base class
 * move the glob. Only alpha changes with the age fraction t, and the size stays fixed.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class SnotGlobParticle private constructor(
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
        // This is the only particle in these files with gravity, so the glob arcs downward after
        // being thrown.
        field_3844 = 0.012f
        // Strong friction quickly removes the spawn velocity, after which the fall is driven
        // mostly by gravity.
        field_28786 = 0.78f
        field_3847 = 24 + field_3840.method_43048(11)
        startSize = 0.13f + field_3840.method_43057() * 0.05f
        field_17867 = startSize
        // With world collision off, a glob passes through blocks instead of landing on them.
        field_3862 = false
        field_3861 = 1.0f
        field_3842 = 1.0f
        field_3859 = 1.0f
        field_3841 = 1.0f
        method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    // Full brightness
    override fun method_3068(partialTick: Float): Int = 0xF000F0

    override fun method_3070() {
        method_18142(sprites)
        super.method_3070()
        val t = field_3866.toFloat() / field_3847.coerceAtLeast(1)
        // Alpha stays at 1 for three quarters of the lifetime, then falls to 0 over the last
        // quarter. For example, t = 0.875 gives 1 - 0.125/0.25 = 0.5.
        field_3841 = if (t < 0.75f) 1.0f else (1.0f - (t - 0.75f) / 0.25f).coerceIn(0.0f, 1.0f)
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
        ): class_703 = SnotGlobParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
