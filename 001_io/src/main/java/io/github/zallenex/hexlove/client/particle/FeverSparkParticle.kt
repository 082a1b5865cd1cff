/*
 * Defines a spark that stores half of the given velocity. On each method_3070 call it adds a small
 * random sideways nudge once field_3866 exceeds 2, and it lowers field_3841 over the last six
 * steps before field_3847. Factory passes the shared class_4002 into the private constructor.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class FeverSparkParticle private constructor(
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
        field_3852 = vx * 0.5
        field_3869 = vy * 0.5
        field_3850 = vz * 0.5
        field_3844 = 0.0f
        field_28786 = 0.86f
        // The random part from method_43048(10) is added to 18, and the fade in method_3070 counts
        // six back from this total.
        field_3847 = 18 + field_3840.method_43048(10)
        field_17867 = (0.13f + field_3840.method_43057() * 0.05f)
        field_3862 = false
        method_18142(sprites)
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        method_18142(sprites)
        super.method_3070()
        // Slight horizontal jitter once the spark is under way
        if (field_3866 > 2) {
            field_3852 += (field_3840.method_43058() - 0.5) * 0.008
            field_3850 += (field_3840.method_43058() - 0.5) * 0.008
        }
        // Fade out over the last six ticks
        val fadeStart = field_3847 - 6
        if (field_3866 > fadeStart) {
            // Example: with field_3847 = 20 the fade begins after 14, so at field_3866 = 17 this
            // gives (20 - 17) / 6 = 0.5. The clamp keeps the result inside 0 to 1.
            field_3841 = ((field_3847 - field_3866) / 6.0f).coerceIn(0.0f, 1.0f)
        }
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
        ): class_703 = FeverSparkParticle(level, x, y, z, vx, vy, vz, sprites)
    }
}
