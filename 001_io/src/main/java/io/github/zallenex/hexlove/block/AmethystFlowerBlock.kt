/*
 * A block built on class_2356 that can also stand on two extra blocks and sometimes emits a single
 * rising mote in its own colour. The mote's particle options are built once per block instance
 * from moteColour and reused for every emission.
 */
package io.github.zallenex.hexlove.block

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import net.minecraft.class_1294
import net.minecraft.class_1922
import net.minecraft.class_1937
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_2356
import net.minecraft.class_2680
import net.minecraft.class_4970
import net.minecraft.class_5819

class AmethystFlowerBlock(private val moteColour: Int, properties: class_4970.class_2251) :
    class_2356(class_1294.field_5926, 5, properties) {
    private val mote = ConjureParticleOptions(this.moteColour)

    /**
     * Everything the superclass accepts stays valid, and field_27159 and field_27160 are accepted
     * as well.
     */
    override fun method_9695(state: class_2680, level: class_1922, pos: class_2338): Boolean {
        return super.method_9695(state, level, pos) || state.method_27852(class_2246.field_27159)
                || state.method_27852(class_2246.field_27160)
    }

    override fun method_9496(state: class_2680, level: class_1937, pos: class_2338, random: class_5819) {
        super.method_9496(state, level, pos, random)
        // method_43048(5) yields 0..4, so only about one call in five goes on to emit a mote.
        if (random.method_43048(5) != 0) return

        // The spawn point stays inside the block, with x and z in 0.3..0.7 and y in 0.28..0.63.
        // Sideways drift is within ±0.006, and vertical speed of 0.012..0.03 is always positive.
        level.method_8406(
            mote, pos.method_10263() + 0.3 + random.method_43058() * 0.4,
            pos.method_10264() + 0.28 + random.method_43058() * 0.35,
            pos.method_10260() + 0.3 + random.method_43058() * 0.4,
            (random.method_43058() - 0.5) * 0.012,
            0.012 + random.method_43058() * 0.018,
            (random.method_43058() - 0.5) * 0.012
        )
    }
}
