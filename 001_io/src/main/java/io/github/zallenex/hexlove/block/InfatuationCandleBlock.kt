/*
 * A block that records the face it was placed against in ATTACHMENT, plus a direction in FACING,
 * and depends on the neighbour behind that face. Placement fills both properties, and method_9558
 * checks the supporting neighbour. method_9559 reruns that check whenever the support side changes
 * and swaps the block for field_10124's default state if it fails. method_9530 picks the outline
 * from SHAPES by ATTACHMENT, and each method_9496 call emits one pink or violet mote.
 */
package io.github.zallenex.hexlove.block

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import net.minecraft.class_1750
import net.minecraft.class_1922
import net.minecraft.class_1936
import net.minecraft.class_1937
import net.minecraft.class_2246
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_265
import net.minecraft.class_2680
import net.minecraft.class_2689
import net.minecraft.class_2741
import net.minecraft.class_2753
import net.minecraft.class_3726
import net.minecraft.class_4538
import net.minecraft.class_4970
import net.minecraft.class_5819

class InfatuationCandleBlock(properties: class_4970.class_2251) : class_2248(properties) {
    /**
     * Until method_9605 supplies values, the default state has ATTACHMENT field_11036 and FACING
     * field_11043.
     */
    init {
        this.method_9590(
            this.field_10647.method_11664()
                .method_11657(ATTACHMENT, class_2350.field_11036)
                .method_11657(FACING, class_2350.field_11043)
        )
    }

    /**
     * ATTACHMENT is taken from context.method_8038, while FACING is the opposite of
     * context.method_8042.
     */
    override fun method_9605(context: class_1750): class_2680 {
        return this.method_9564()
            .method_11657(ATTACHMENT, context.method_8038())
            .method_11657(FACING, context.method_8042().method_10153())
    }

    override fun method_9558(state: class_2680, level: class_4538, pos: class_2338): Boolean {
        val attachment = state.method_11654(ATTACHMENT)
        // The support sits one step against the attachment; for example, ATTACHMENT field_11036
        // looks at pos moved by field_11036's opposite. That block must pass method_26206 on the
        // attachment face.
        val supportPos = pos.method_10093(attachment.method_10153())
        return level.method_8320(supportPos).method_26206(level, supportPos, attachment)
    }

    override fun method_9559(
        state: class_2680, direction: class_2350, neighbourState: class_2680, level: class_1936,
        pos: class_2338, neighbourPos: class_2338
    ): class_2680 {
        // Only an update from the support side triggers the survival check. Every other direction
        // is left to super.
        return if (direction == state.method_11654(ATTACHMENT).method_10153() &&
            !state.method_26184(level, pos)
        ) {
            class_2246.field_10124.method_9564()
        } else {
            super.method_9559(state, direction, neighbourState, level, pos, neighbourPos)
        }
    }

    override fun method_9515(builder: class_2689.class_2690<class_2248, class_2680>) {
        // Both properties must be registered here, or the method_11657 calls in init and
        // method_9605 have no property to set.
        builder.method_11667(ATTACHMENT, FACING)
    }

    override fun method_9530(
        state: class_2680,
        level: class_1922,
        pos: class_2338,
        context: class_3726
    ): class_265 {
        // getValue throws on a missing key, so SHAPES must hold an entry for every ATTACHMENT
        // value.
        return SHAPES.getValue(state.method_11654(ATTACHMENT))
    }

    override fun method_9496(state: class_2680, level: class_1937, pos: class_2338, random: class_5819) {
        // There is no chance gate here, so each call emits exactly one mote, chosen by
        // method_43056.
        repeat (1) {
            val mote = if (random.method_43056()) PINK else VIOLET
            // x and z land in 0.18..0.82 and y in 0.24..0.98. Drift is within ±0.0125, and
            // vertical speed of 0.018..0.048 is always positive.
            level.method_8406(
                mote,
                pos.method_10263() + 0.18 + random.method_43058() * 0.64,
                pos.method_10264() + 0.24 + random.method_43058() * 0.74,
                pos.method_10260() + 0.18 + random.method_43058() * 0.64,
                (random.method_43058() - 0.5) * 0.025,
                0.018 + random.method_43058() * 0.03,
                (random.method_43058() - 0.5) * 0.025
            )
        }
    }

    companion object {
        /**
         * ATTACHMENT is built here under the name "attachment", while FACING reuses the shared
         * class_2741.field_12481.
         */
        val ATTACHMENT: class_2753 = class_2753.method_35305("attachment")
        private val FACING: class_2753 = class_2741.field_12481

        /**
         * Boxes are measured in sixteenths of a block. Each is 12 wide across its two cross axes
         * and 13 long on the attachment's axis, flush with 0 or 16 there; the field_11036 box, for
         * instance, spans y 0..13.
         */
        val SHAPES: Map<class_2350, class_265> = mapOf(
            class_2350.field_11036 to class_2248.method_9541(2.0, 0.0, 2.0, 14.0, 13.0, 14.0),
            class_2350.field_11033 to class_2248.method_9541(2.0, 3.0, 2.0, 14.0, 16.0, 14.0),
            class_2350.field_11043 to class_2248.method_9541(2.0, 2.0, 3.0, 14.0, 14.0, 16.0),
            class_2350.field_11035 to class_2248.method_9541(2.0, 2.0, 0.0, 14.0, 14.0, 13.0),
            class_2350.field_11034 to class_2248.method_9541(0.0, 2.0, 2.0, 13.0, 14.0, 14.0),
            class_2350.field_11039 to class_2248.method_9541(3.0, 2.0, 2.0, 16.0, 14.0, 14.0)
        )
        val PINK = ConjureParticleOptions(0xFF6FAF)
        val VIOLET = ConjureParticleOptions(0xEBA4FF)
    }
}
