/*
 * Opens a menu over a belt item stack that holds up to eight woven spells, one per slot, above the
 * player's inventory and hotbar. PersistentBelt copies the belt's stored contents into an
 * eight-slot container when the menu is built. It writes all eight back to the belt stack whenever
 * that container changes, so edits live on the item itself. When the empty stack stands in for the
 * belt, nothing is loaded or saved and the menu always stays valid.
 */
package io.github.zallenex.hexlove.menu

import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveMenus
import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1735
import net.minecraft.class_1799

class SpellBeltMenu private constructor(
    containerId: Int,
    private val playerInventory: class_1661,
    private val belt: class_1799,
    private val container: PersistentBelt,
) : class_1703(HexloveMenus.SPELL_BELT.value, containerId) {
    /**
     * Form built without a belt: the empty stack is both the belt and the source of
     * PersistentBelt, so method_7597 always passes and nothing is read or written.
     */
    constructor(containerId: Int, playerInventory: class_1661) : this(
        containerId,
        playerInventory,
        class_1799.field_8037,
        PersistentBelt(class_1799.field_8037),
    )

    constructor(containerId: Int, playerInventory: class_1661, belt: class_1799) : this(
        containerId,
        playerInventory,
        belt,
        PersistentBelt(belt),
    )

    init {
        // Belt slots are added first so they take menu indices 0 to 7, which method_7601 relies
        // on.
        SPELL_SLOT_POSITIONS.forEachIndexed { index, position ->
            method_7621(SpellSlot(container, index, position.first, position.second))
        }
        for (row in 0 until 3) {
            for (column in 0 until 9) {
                // Menu indices 8 to 34 map to inventory slots 9 to 35 on an 18-pixel grid; row 1,
                // column 2 is inventory slot 20 at x 83, y 146.
                method_7621(class_1735(playerInventory, column + row * 9 + 9, PLAYER_X + column * 18, PLAYER_Y + row * 18))
            }
        }
        for (column in 0 until 9) {
            // Hotbar inventory slots 0 to 8 become menu indices 35 to 43.
            method_7621(class_1735(playerInventory, column, PLAYER_X + column * 18, HOTBAR_Y))
        }
    }

    /**
     * Without a belt the menu stays open; otherwise the belt must be non-empty and still the very
     * same stack object in one of the player's slots, so moving or replacing it ends the menu.
     */
    override fun method_7597(player: class_1657): Boolean =
        belt === class_1799.field_8037 ||
            (!belt.method_7960() && (0 until playerInventory.method_5439()).any { playerInventory.method_5438(it) === belt })

    /**
     * Belt slots send their spell to the player slots, filling from the end of that range; player
     * slots send only woven spells into the belt slots, first free slot first. Returns a copy of
     * the stack as it was, or the empty stack when nothing could move.
     */
    override fun method_7601(player: class_1657, index: Int): class_1799 {
        val slot = field_7761.getOrNull(index) ?: return class_1799.field_8037
        if (!slot.method_7681()) {
            return class_1799.field_8037
        }

        val original = slot.method_7677().method_7972()
        // The first eight slots belong to the belt; everything after is the player inventory.
        if (index < 8) {
            if (!method_7616(slot.method_7677(), 8, field_7761.size, true)) {
                return class_1799.field_8037
            }
        } else {
            if (!slot.method_7677().method_31574(HexloveItems.WOVEN_SPELL.value)) {
                return class_1799.field_8037
            }
            if (!method_7616(slot.method_7677(), 0, 8, false)) {
                return class_1799.field_8037
            }
        }

        // Clears a slot left empty, otherwise marks it changed, which for a belt slot makes
        // PersistentBelt save.
        if (slot.method_7677().method_7960()) {
            slot.method_48931(class_1799.field_8037)
        } else {
            slot.method_7668()
        }
        return original
    }

    private class SpellSlot(container: PersistentBelt, index: Int, x: Int, y: Int) : class_1735(container, index, x, y) {
        /**
         * Only woven spells may enter, and each belt slot holds one.
         */
        override fun method_7680(stack: class_1799): Boolean = stack.method_31574(HexloveItems.WOVEN_SPELL.value)

        override fun method_7675(): Int = 1
    }

    private class PersistentBelt(private val belt: class_1799) : class_1277(8) {
        init {
            if (!belt.method_7960()) {
                SpellData.beltContents(belt).forEachIndexed { index, stack -> method_5447(index, stack) }
            }
        }

        /**
         * Writes all eight slots back on every change, empty ones included, so removals are saved
         * too.
         */
        override fun method_5431() {
            super.method_5431()
            if (belt.method_7960()) {
                return
            }

            SpellData.writeBelt(belt, Array(8) { method_5438(it) })
        }
    }

    companion object {
        const val PLAYER_X = 47
        const val PLAYER_Y = 128
        const val HOTBAR_Y = 194

        /**
         * Positions of belt slots 0 to 7, mirrored about x 120 (22 and 218 sum to 240, as does
         * each later pair) and lowest toward the middle at y 64.
         */
        val SPELL_SLOT_POSITIONS: Array<Pair<Int, Int>> = arrayOf(
            22 to 48,
            45 to 54,
            68 to 60,
            91 to 64,
            149 to 64,
            172 to 60,
            195 to 54,
            218 to 48,
        )
    }
}
