/*
 * Defines a facing block that owns a VivisectorBlockEntity and routes player use, ticking and
 * removal to it. Use where field_9236 is false opens the block entity as a menu through
 * MenuRegistry. Only class_3218 levels get a ticker, which forwards to VivisectorBlockEntity.tick.
 * When the block is replaced by another, everything takeContentsForDrop hands back is dropped at
 * the position before the parent's removal logic runs.
 */
package io.github.zallenex.hexlove.block

import dev.architectury.registry.menu.MenuRegistry
import io.github.zallenex.hexlove.block.entity.VivisectorBlockEntity
import io.github.zallenex.hexlove.registry.HexloveBlockEntities
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1750
import net.minecraft.class_1937
import net.minecraft.class_2237
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2464
import net.minecraft.class_2586
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_2689
import net.minecraft.class_2741
import net.minecraft.class_2753
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3965
import net.minecraft.class_4970
import net.minecraft.class_5558

/**
 * The Vivisector block. Using it opens the vivisector's menu; breaking it drops the contents
 * held by its block entity.
 */
class VivisectorBlock(properties: class_4970.class_2251) : class_2237(properties) {

    init {
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043))
    }

    override fun method_10123(pos: class_2338, state: class_2680): class_2586 =
        VivisectorBlockEntity(pos, state)

    override fun method_9604(state: class_2680): class_2464 = class_2464.field_11458

    override fun method_9605(context: class_1750): class_2680 =
        method_9564().method_11657(FACING, context.method_8042().method_10153())

    override fun method_9515(builder: class_2689.class_2690<class_2248, class_2680>) {
        builder.method_11667(FACING)
    }

    override fun method_9534(
        state: class_2680,
        level: class_1937,
        pos: class_2338,
        player: class_1657,
        hand: class_1268,
        hit: class_3965,
    ): class_1269 {
        // The menu opens only where field_9236 is false and only when both casts succeed;
        // otherwise nothing opens, but the same result is still returned below.
        if (!level.field_9236) {
            val vivisector = level.method_8321(pos) as? VivisectorBlockEntity
            val serverPlayer = player as? class_3222
            if (serverPlayer != null && vivisector != null) {
                MenuRegistry.openMenu(serverPlayer, vivisector)
            }
        }
        return class_1269.method_29236(level.field_9236)
    }

    /**
     * No ticker exists where field_9236 is set; elsewhere method_31618 hands back the lambda only
     * when type matches HexloveBlockEntities.VIVISECTOR, and null for any other type.
     */
    override fun <T : class_2586> method_31645(
        level: class_1937,
        state: class_2680,
        type: class_2591<T>,
    ): class_5558<T>? =
        if (level.field_9236) null
        else method_31618(type, HexloveBlockEntities.VIVISECTOR.value) { tickLevel, tickPos, tickState, be ->
            if (tickLevel is class_3218) {
                // The class_3218 check narrows tickLevel to the type tick expects; any other level
                // skips the tick.
                VivisectorBlockEntity.tick(tickLevel, tickPos, tickState, be)
            }
        }

    override fun method_9536(
        state: class_2680,
        level: class_1937,
        pos: class_2338,
        newState: class_2680,
        moved: Boolean,
    ) {
        // Drops happen only when the block becomes a different one in a class_3218 level, and
        // before the super call, while the block entity is still read at pos.
        if (!state.method_27852(newState.method_26204()) && level is class_3218) {
            val vivisector = level.method_8321(pos) as? VivisectorBlockEntity
            vivisector?.takeContentsForDrop()?.forEach { method_9577(level, pos, it) }
        }
        super.method_9536(state, level, pos, newState, moved)
    }

    private companion object {
        val FACING: class_2753 = class_2741.field_12481
    }
}
