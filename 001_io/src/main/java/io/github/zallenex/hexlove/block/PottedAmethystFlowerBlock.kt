/*
 * Adds a coloured mote effect to a filled flowerpot: each animation tick has a one-in-four chance
 * to spawn one ConjureParticleOptions particle, built once from the constructor's colour, near the
 * pot's centre.
 */
package io.github.zallenex.hexlove.block

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2362
import net.minecraft.class_2680
import net.minecraft.class_4970
import net.minecraft.class_5819

/**
 * Flowerpot block whose flower now and then gives off a mote of matching colour
 * (on one in four animation ticks).
 */
class PottedAmethystFlowerBlock(
    flower: class_2248,
    moteColour: Int,
    properties: class_4970.class_2251,
) : class_2362(flower, properties) {

    private val mote = ConjureParticleOptions(moteColour)

    override fun method_9496(state: class_2680, level: class_1937, pos: class_2338, random: class_5819) {
        if (random.method_43048(4) != 0) return
        // Spawn point spans 0.36 to 0.64 of the block on x and z and 0.44 to 0.78 up; drift is
        // within ±0.004 sideways and 0.009 to 0.021 upward.
        level.method_8406(
            mote,
            pos.method_10263() + 0.36 + random.method_43058() * 0.28,
            pos.method_10264() + 0.44 + random.method_43058() * 0.34,
            pos.method_10260() + 0.36 + random.method_43058() * 0.28,
            (random.method_43058() - 0.5) * 0.008,
            0.009 + random.method_43058() * 0.012,
            (random.method_43058() - 0.5) * 0.008,
        )
    }
}
