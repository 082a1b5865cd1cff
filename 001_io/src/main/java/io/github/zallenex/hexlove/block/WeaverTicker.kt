/*
 * Adapts the generic block-entity ticker to WeaverBlockEntity.tick.
 */
package io.github.zallenex.hexlove.block

import io.github.zallenex.hexlove.block.entity.WeaverBlockEntity

import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_5558

// Server-side tick for the weaver block entity.
internal object WeaverTicker : class_5558<WeaverBlockEntity> {
    override fun tick(
        tickLevel: class_1937,
        tickPos: class_2338,
        tickState: class_2680,
        be: WeaverBlockEntity
    ) {
        // The type check narrows the level to class_3218 for the static tick; any other level is
        // skipped silently.
        if (tickLevel is class_3218) {
            WeaverBlockEntity.tick(tickLevel, tickPos, tickState, be)
        }
    }
}
