/*
 * Spawns a droplet that keeps 30% of its sideways spawn speed and all of its vertical speed, falls
 * under gravity 0.12, and fades from 0.9 to clear over its last six ticks. Each tick picks the
 * sprite for the current age before the superclass update.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

/**
 * Short-lived droplet that falls a short distance and collides with blocks.
 */
class PlagueDripParticle private constructor(
    level: class_638,
    x: Double, y: Double, z: Double,
    vx: Double, vy: Double, vz: Double,
    private val sprites: class_4002,
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {

    init {
        this.field_3852 = vx * 0.3
        this.field_3869 = vy
        this.field_3850 = vz * 0.3
        this.field_3844 = 0.12f
        this.field_28786 = 0.94f
        // Lifetime is 28 to 37 ticks.
        this.field_3847 = 28 + field_3840.method_43048(10)
        this.field_17867 = 0.17f + field_3840.method_43057() * 0.04f
        // Collision is turned on only here among these particles, so the drop lands on blocks
        // instead of passing through them.
        this.field_3862 = true
        this.field_3841 = 0.9f
        this.method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        this.method_18142(sprites)
        super.method_3070()
        if (field_3866 > field_3847 - 6) {
            // With lifetime 36, age 34 gives 0.9 * 2 / 6 = 0.3.
            this.field_3841 = (0.9f * (field_3847 - field_3866) / 6f).coerceIn(0f, 0.9f)
        }
    }

    class Factory(private val sprites: class_4002) : class_707<class_2400> {
        override fun method_3090(type: class_2400, level: class_638, x: Double, y: Double, z: Double, vx: Double, vy: Double, vz: Double): class_703 =
            PlagueDripParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
