/*
 * Defines a directional block that asks each adjacent weaver to recount its stabilizers whenever
 * the block is placed or replaced by a different one. Placement takes FACING from a neighbouring
 * WEAVER block or the clicked face, and the outline comes from a per-facing table. The place and
 * remove hooks both lead into notifyNeighbouringWeavers, which does nothing when level.field_9236
 * is set.
 */
package io.github.zallenex.hexlove.block

import io.github.zallenex.hexlove.block.entity.loadedWeaverAt
import io.github.zallenex.hexlove.registry.HexloveBlocks
import net.minecraft.class_1750
import net.minecraft.class_1922
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_265
import net.minecraft.class_2680
import net.minecraft.class_2689
import net.minecraft.class_2741
import net.minecraft.class_2753
import net.minecraft.class_3726
import net.minecraft.class_4970

/** Stabilizer block. Placing or removing one makes adjacent weavers refresh their stabilizer count. */
class StabilizerBlock(properties: class_4970.class_2251) : class_2248(properties) {

    init {
        // FACING must be added in method_9515 for this default state to accept it.
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043))
    }

    override fun method_9605(context: class_1750): class_2680 {
        // Face away from an adjacent weaver if there is one, otherwise out of the clicked face.
        val attachedTo = class_2350.values().firstOrNull { side ->
            context.method_8045().method_8320(context.method_8037().method_10093(side))
                .method_27852(HexloveBlocks.WEAVER.value)
        }
        // With several adjacent weavers, the first side in class_2350.values() order decides; with
        // none, the clicked face is used.
        val facing = attachedTo?.method_10153() ?: context.method_8038()
        return method_9564().method_11657(FACING, facing)
    }

    override fun method_9515(builder: class_2689.class_2690<class_2248, class_2680>) {
        builder.method_11667(FACING)
    }

    override fun method_9530(
        state: class_2680,
        level: class_1922,
        pos: class_2338,
        context: class_3726,
    ): class_265 =
        SHAPES.getValue(state.method_11654(FACING))

    override fun method_9615(state: class_2680, level: class_1937, pos: class_2338, old: class_2680, moved: Boolean) {
        super.method_9615(state, level, pos, old, moved)
        notifyNeighbouringWeavers(level, pos)
    }

    override fun method_9536(
        state: class_2680,
        level: class_1937,
        pos: class_2338,
        newState: class_2680,
        moved: Boolean,
    ) {
        // Only a change to a different block notifies; moving to another state of this block, such
        // as a new FACING, does not.
        if (!state.method_27852(newState.method_26204())) notifyNeighbouringWeavers(level, pos)
        super.method_9536(state, level, pos, newState, moved)
    }

    private fun notifyNeighbouringWeavers(level: class_1937, pos: class_2338) {
        // Counts are refreshed only where field_9236 is false; a neighbour for which
        // loadedWeaverAt returns null is skipped.
        if (level.field_9236) return
        for (dir in class_2350.values()) {
            level.loadedWeaverAt(pos.method_10093(dir))?.refreshStabilizerCount()
        }
    }

    /**
     * Each SHAPES entry is 12.5 by 12.5 units across (1.75 to 14.25) and 9 units deep out of 16.
     */
    companion object {
        val FACING: class_2753 = class_2741.field_12525

        // Shape per facing: the body sits against the side opposite the facing direction.
        private val SHAPES: Map<class_2350, class_265> = mapOf(
            class_2350.field_11043 to class_2248.method_9541(1.75, 1.75, 7.0, 14.25, 14.25, 16.0),
            class_2350.field_11035 to class_2248.method_9541(1.75, 1.75, 0.0, 14.25, 14.25, 9.0),
            class_2350.field_11034 to class_2248.method_9541(0.0, 1.75, 1.75, 9.0, 14.25, 14.25),
            class_2350.field_11039 to class_2248.method_9541(7.0, 1.75, 1.75, 16.0, 14.25, 14.25),
            class_2350.field_11036 to class_2248.method_9541(1.75, 0.0, 1.75, 14.25, 9.0, 14.25),
            class_2350.field_11033 to class_2248.method_9541(1.75, 7.0, 1.75, 14.25, 16.0, 14.25),
        )
    }
}
