/*
 * Defines a block backed by WeaverBlockEntity that, when placed, faces the placing player, opens
 * the entity's menu on use, and hands ticking and drops to the entity. Interaction runs only on
 * the server. The entity's tryClaim must accept the player before the advancement is granted, the
 * menu opens and the reservoir is sent, in that order. Ticking goes through WeaverTicker on the
 * server only. The stabilizer count is refreshed when the block is added, and contents drop only
 * when the block is replaced by a different block.
 */
package io.github.zallenex.hexlove.block

import dev.architectury.registry.menu.MenuRegistry

import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.block.entity.WeaverBlockEntity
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

class WeaverBlock(properties: class_4970.class_2251) : class_2237(properties) {
    init {
        // FACING must already be registered by method_9515, which the base constructor runs before
        // this init; otherwise method_11657 would reject the property.
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043))
    }

    override fun method_10123(pos: class_2338, state: class_2680): class_2586 = WeaverBlockEntity(pos, state)

    /**
     * The base entity-block class renders nothing by default, so the normal model render type is
     * chosen explicitly.
     */
    override fun method_9604(state: class_2680): class_2464 = class_2464.field_11458

    /**
     * The opposite of the player's horizontal facing is used, so a player looking north places a
     * block facing south, toward them.
     */
    override fun method_9605(context: class_1750): class_2680 =
        method_9564().method_11657(FACING, context.method_8042().method_10153())

    override fun method_9515(builder: class_2689.class_2690<class_2248, class_2680>) {
        builder.method_11667(FACING)
    }

    override fun method_9534(
        state: class_2680, level: class_1937, pos: class_2338, player: class_1657, hand: class_1268, hit: class_3965
    ): class_1269 {
        if (!level.field_9236) {
            val weaver = level.method_8321(pos) as? WeaverBlockEntity
            val serverPlayer = player as? class_3222
            // The conditions short-circuit, so tryClaim runs only when both casts succeed; a
            // refused claim does nothing, yet the use is still reported as handled below.
            if (serverPlayer != null && weaver != null && weaver.tryClaim(serverPlayer)) {
                HexloveAdvancements.grant(serverPlayer, "codex/awakened")
                MenuRegistry.openMenu(serverPlayer, weaver)
                weaver.sendReservoirTo(serverPlayer)
            }
        }
        // method_29236 gives the client a success result and the server a consume result, whatever
        // happened above.
        return class_1269.method_29236(level.field_9236)
    }

    /**
     * super runs first, then the entity recounts its stabilizers each time this block is added to
     * the level.
     */
    override fun method_9615(state: class_2680, level: class_1937, pos: class_2338, old: class_2680, moved: Boolean) {
        super.method_9615(state, level, pos, old, moved)
        (level.method_8321(pos) as? WeaverBlockEntity)?.refreshStabilizerCount()
    }

    override fun <T : class_2586?> method_31645(
        level: class_1937, state: class_2680, type: class_2591<T>
    ): class_5558<T>? {
        // No ticker exists on the client, and method_31618 returns WeaverTicker only when the
        // requested type is the WEAVER entity type.
        if (level.field_9236) return null
        return method_31618(type, HexloveBlockEntities.WEAVER.value, WeaverTicker)
    }

    override fun method_9536(
        state: class_2680, level: class_1937, pos: class_2338, newState: class_2680, moved: Boolean
    ) {
        // Drops happen only when the block itself changes, not on a state change such as FACING,
        // and only on a server level; this must happen before super, which discards the block
        // entity.
        if (!state.method_27852(newState.method_26204()) && level is class_3218) {
            (level.method_8321(pos) as? WeaverBlockEntity)?.dropAllOnBreak()
        }
        super.method_9536(state, level, pos, newState, moved)
    }

    private companion object {
        val FACING: class_2753 = class_2741.field_12481
    }
}
