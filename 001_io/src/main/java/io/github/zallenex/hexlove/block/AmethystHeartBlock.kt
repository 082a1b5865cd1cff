/*
 * Places the Amethyst Heart in the world and gives each placed block its own
 * AmethystHeartBlockEntity. A right-click on the server opens that entity's menu for the clicking
 * server player. When the block is replaced by a different block, the entity's stacks are
 * scattered at its position before the base class handles the removal.
 */
package io.github.zallenex.hexlove.block

import dev.architectury.registry.menu.MenuRegistry

import io.github.zallenex.hexlove.block.entity.AmethystHeartBlockEntity

import net.minecraft.class_1264
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2237
import net.minecraft.class_2338
import net.minecraft.class_2464
import net.minecraft.class_2586
import net.minecraft.class_2680
import net.minecraft.class_3222
import net.minecraft.class_3965
import net.minecraft.class_4970

/**
 * The Amethyst Heart's block. It beats when animals breed nearby ([AmethystHeartManager]);
 * right-clicking opens its core and mouth, and breaking it drops both.
 */
class AmethystHeartBlock(properties: class_4970.class_2251) : class_2237(properties) {
    override fun method_10123(pos: class_2338, state: class_2680): class_2586 = AmethystHeartBlockEntity(pos, state)

    /**
     * Overridden so the block is drawn from its model instead of the base class's default render
     * type.
     */
    override fun method_9604(state: class_2680): class_2464 = class_2464.field_11458

    override fun method_9534(
        state: class_2680, level: class_1937, pos: class_2338, player: class_1657, hand: class_1268, hit: class_3965,
    ): class_1269 {
        // field_9236 is true on the client, so only the server looks up the heart and opens its
        // menu.
        if (!level.field_9236) {
            val heart = level.method_8321(pos) as? AmethystHeartBlockEntity
            // A missing or foreign block entity at pos, or a non-server player, opens nothing, but
            // the click is still answered below.
            if (player is class_3222 && heart != null) MenuRegistry.openMenu(player, heart)
        }
        // The client flag is passed through, so each side returns its own result kind for the same
        // click.
        return class_1269.method_29236(level.field_9236)
    }

    override fun method_9536(state: class_2680, level: class_1937, pos: class_2338, newState: class_2680, moved: Boolean) {
        // Drops only when the block itself changes; a new state of this same block keeps the
        // stacks.
        if (!state.method_27852(newState.method_26204())) {
            (level.method_8321(pos) as? AmethystHeartBlockEntity)?.let { class_1264.method_5451(level, pos, it) }
        }
        // Runs after the drop, so the block entity can still be read above.
        super.method_9536(state, level, pos, newState, moved)
    }
}
