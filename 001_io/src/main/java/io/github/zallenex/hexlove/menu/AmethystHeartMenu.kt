/*
 * Builds the container UI for an amethyst heart. It has a core slot that only takes stacks the
 * block entity accepts, a mouth slot players can only take from, and the 27 main and 9 hotbar
 * player slots below them. The client constructor backs the two heart slots with a plain two-slot
 * container and a one-entry data array. The server constructor backs them with the heart itself
 * and a HeartData view of its progress, and method_17360 registers that data for syncing. Heart
 * slots sit at indices 0 and 1 and player slots from 2 onward, and method_7601 routes stacks by
 * that split.
 */
package io.github.zallenex.hexlove.menu

import at.petrak.hexcasting.common.lib.HexItems
import io.github.zallenex.hexlove.block.entity.AmethystHeartBlockEntity
import io.github.zallenex.hexlove.registry.HexloveMenus
import net.minecraft.class_1263
import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_3913
import net.minecraft.class_3919

/** One slot for items the heart accepts and one slot players can only take from. */
class AmethystHeartMenu private constructor(
    containerId: Int,
    private val playerInventory: class_1661,
    private val heartContainer: class_1263,
    private val data: class_3913,
    private val heart: AmethystHeartBlockEntity?,
) : class_1703(HexloveMenus.AMETHYST_HEART.value, containerId) {

    /**
     * Client side: with no block entity, method_7597 always passes and CoreSlot awards nothing.
     */
    constructor(containerId: Int, playerInventory: class_1661) : this(
        containerId,
        playerInventory,
        class_1277(2),
        class_3919(DATA_COUNT),
        null,
    )

    /**
     * Server side: the heart is its own container, so slot edits go straight into it.
     */
    constructor(
        containerId: Int,
        playerInventory: class_1661,
        heart: AmethystHeartBlockEntity,
    ) : this(containerId, playerInventory, heart, HeartData(heart), heart)

    init {
        // These checks guard the fixed indices used below: container slots 0 and 1 and data index
        // 0.
        method_17359(heartContainer, 2)
        method_17361(data, DATA_COUNT)
        method_7621(CoreSlot(heartContainer, 0, 51, 50, heart))
        method_7621(MouthSlot(heartContainer, 1, 51, 85))

        for (row in 0..2) {
            for (column in 0..8) {
                // Main inventory indices 9..35 in rows of nine, 18 pixels apart; e.g. row 1,
                // column 2 is index 20 at x 44, y 144.
                method_7621(class_1735(playerInventory, column + row * 9 + 9, 8 + column * 18, 126 + row * 18))
            }
        }

        for (column in 0..8) {
            // Hotbar indices 0..8 share the main grid's columns on one row at y 184.
            method_7621(class_1735(playerInventory, column, 8 + column * 18, 184))
        }
        method_17360(data)
    }

    val progressPermille: Int
        get() = data.method_17390(PROGRESS_DATA).coerceIn(0, 1000)

    val isOverflowing: Boolean
        get() = progressPermille >= 1000 && method_7611(0).method_7677().method_31574(HexItems.AMETHYST_DUST)
                && method_7611(0).method_7677().method_7947() >= HexItems.AMETHYST_DUST.method_7882()

    override fun method_7597(player: class_1657): Boolean = heart == null || heart.isUsableBy(player)

    override fun method_7601(player: class_1657, index: Int): class_1799 {
        if (index !in field_7761.indices) return class_1799.field_8037
        val slot = field_7761[index]
        if (!slot.method_7681()) return class_1799.field_8037

        val stack = slot.method_7677()
        val original = stack.method_7972()
        // Heart slots move into the player slots, filled from the end; player slots move only into
        // the core, and only stacks the heart accepts.
        val moved = if (index < 2) {
            method_7616(stack, 2, field_7761.size, true)
        } else {
            AmethystHeartBlockEntity.accepts(stack) && method_7616(stack, 0, 1, false)
        }
        if (!moved) return class_1799.field_8037

        if (stack.method_7960()) slot.method_48931(class_1799.field_8037)
        else slot.method_7668()
        // An unchanged count means nothing really moved, so empty is returned instead of the copy.
        if (stack.method_7947() == original.method_7947()) return class_1799.field_8037
        slot.method_7667(player, stack)
        return original
    }

    private class CoreSlot(
        container: class_1263,
        index: Int,
        x: Int,
        y: Int,
        private val heart: AmethystHeartBlockEntity?,
    ) : class_1735(container, index, x, y) {
        override fun method_7680(stack: class_1799): Boolean = AmethystHeartBlockEntity.accepts(stack)

        override fun method_7667(player: class_1657, stack: class_1799) {
            super.method_7667(player, stack)
            // Runs on any take from the core, by hand or via method_7601, so the taker gets the
            // harvest whenever a heart is attached.
            heart?.awardHarvest(player)
        }
    }

    private class MouthSlot(
        container: class_1263,
        index: Int,
        x: Int,
        y: Int,
    ) : class_1735(container, index, x, y) {
        /**
         * Refuses every insert, which makes the mouth take-only.
         */
        override fun method_7680(stack: class_1799): Boolean = false
    }

    private class HeartData(private val heart: AmethystHeartBlockEntity) : class_3913 {
        override fun method_17390(index: Int): Int = when (index) {
            // Only the progress index is backed; any other index reads 0.
            PROGRESS_DATA -> heart.progressPermille()
            else -> 0
        }

        /**
         * Writes are dropped because the value always comes from the heart.
         */
        override fun method_17391(index: Int, value: Int) = Unit
        override fun method_17389(): Int = DATA_COUNT
    }

    companion object {
        private const val PROGRESS_DATA = 0
        private const val DATA_COUNT = 1
    }
}
