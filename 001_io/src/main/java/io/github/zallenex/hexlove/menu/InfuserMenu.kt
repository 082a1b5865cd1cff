/*
 * Builds the container UI for an infuser item, with two fuel cells for the brass tier or four for
 * the crystallized tier above the player's inventory. On the server, PersistentInfuser loads the
 * cells from the item's stored contents, writes them back on each change and then tops up the
 * flask, while LiveFlask exposes the flask and reserve values as synced data. On the client, an
 * empty container and a plain data array stand in for both. LockedSlot and method_7601 stop the
 * exact infuser stack being edited from being picked up or shift-moved. The companion holds
 * per-tier layout numbers for the cells and the flask gauge.
 */
package io.github.zallenex.hexlove.menu

import io.github.zallenex.hexlove.item.InfuserData
import io.github.zallenex.hexlove.item.InfuserTier
import io.github.zallenex.hexlove.registry.HexloveMenus
import io.github.zallenex.hexlove.soul.LaudanumBank
import net.minecraft.class_1263
import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_3913
import net.minecraft.class_3917
import net.minecraft.class_3919

/** Shared container UI for both infuser tiers: two or four fuel cells and the player inventory. */
class InfuserMenu private constructor(
    containerId: Int,
    private val playerInventory: class_1661,
    val tier: InfuserTier,
    private val infuser: class_1799,
    private val container: class_1263,
    private val data: class_3913,
) : class_1703(typeFor(tier), containerId) {

    /**
     * Client side: infuser is the empty stack, so LockedSlot locks nothing and no item data is
     * touched.
     */
    constructor(containerId: Int, playerInventory: class_1661, tier: InfuserTier) : this(
        containerId,
        playerInventory,
        tier,
        class_1799.field_8037,
        class_1277(tier.slots),
        class_3919(DATA_COUNT),
    )

    /**
     * Server side: the cells mirror the given item stack, and the inventory's player field becomes
     * the owner used for the flask top-up.
     */
    constructor(
        containerId: Int,
        playerInventory: class_1661,
        infuser: class_1799,
        tier: InfuserTier,
    ) : this(
        containerId,
        playerInventory,
        tier,
        infuser,
        PersistentInfuser(infuser, tier.slots, playerInventory.field_7546),
        LiveFlask(infuser),
    )

    init {
        // Fuel slots take indices 0 until tier.slots; method_7601 relies on that boundary.
        slotPositions(tier).forEachIndexed { index, (x, y) ->
            method_7621(FuelSlot(container, index, x, y))
        }

        val playerY = playerY(tier)
        for (row in 0..2) {
            for (column in 0..8) {
                method_7621(
                    LockedSlot(
                        playerInventory,
                        column + row * 9 + 9,
                        8 + column * 18,
                        playerY + row * 18,
                        infuser,
                    ),
                )
            }
        }
        val hotbarY = hotbarY(tier)
        for (column in 0..8) {
            // Hotbar indices 0..8, each locked the same way as the main grid.
            method_7621(LockedSlot(playerInventory, column, 8 + column * 18, hotbarY, infuser))
        }
        // Registers the flask and reserve entries so the client copy follows the server values.
        method_17360(data)
    }

    val flaskPermille: Int
        get() = data.method_17390(DATA_FLASK)

    val reserveUnits: Int
        get() = data.method_17390(DATA_RESERVE)

    override fun method_7597(player: class_1657): Boolean = true

    override fun method_7601(player: class_1657, index: Int): class_1799 {
        val slot = field_7761.getOrNull(index) ?: return class_1799.field_8037
        if (!slot.method_7681()) return class_1799.field_8037
        // Identity check, not equality: the infuser stack itself never moves, since the cells
        // mirror its data.
        if (slot.method_7677() === infuser) return class_1799.field_8037
        val original = slot.method_7677().method_7972()
        // Cells move into the player slots from the end; player stacks go into the cells only if
        // InfuserData accepts them.
        if (index < tier.slots) {
            if (!method_7616(slot.method_7677(), tier.slots, field_7761.size, true)) return class_1799.field_8037
        } else {
            if (!InfuserData.accepts(slot.method_7677())) return class_1799.field_8037
            if (!method_7616(slot.method_7677(), 0, tier.slots, false)) return class_1799.field_8037
        }
        if (slot.method_7677().method_7960()) slot.method_48931(class_1799.field_8037) else slot.method_7668()
        return original
    }

    private class FuelSlot(
        container: class_1263,
        index: Int,
        x: Int,
        y: Int,
    ) : class_1735(container, index, x, y) {
        override fun method_7680(stack: class_1799): Boolean = InfuserData.accepts(stack)
    }

    private class LockedSlot(
        container: class_1263,
        index: Int,
        x: Int,
        y: Int,
        private val locked: class_1799,
    ) : class_1735(container, index, x, y) {
        /**
         * Pickup is refused only when this slot holds the very infuser instance (===); an empty
         * locked stack locks nothing.
         */
        override fun method_7674(player: class_1657): Boolean = locked.method_7960() || method_7677() !== locked
    }

    /**
     * Mirrors the cells stored on the infuser item. The syncing flag keeps reloads and
     * write-backs from triggering each other.
     */
    private class PersistentInfuser(
        private val infuser: class_1799,
        slots: Int,
        private val owner: class_1657,
    ) : class_1277(slots) {
        /**
         * Set while the cells are loaded from, or written to, the item.
         */
        private var syncing = false

        init {
            reload()
        }

        private fun reload() {
            // Setting a cell triggers method_5431; the flag makes that call return early instead
            // of writing half-loaded cells back.
            syncing = true
            try {
                val contents = InfuserData.contents(infuser)
                for (index in 0 until method_5439()) {
                    // Missing stored entries clear the cell; e.g. two stored stacks in four cells
                    // leave cells 2 and 3 empty.
                    method_5447(index, contents.getOrElse(index) { class_1799.field_8037 })
                }
            } finally {
                syncing = false
            }
        }

        override fun method_5431() {
            super.method_5431()
            // Skips writes during a reload and when there is no real item, as on the client.
            if (syncing || infuser.method_7960()) return
            syncing = true
            try {
                // Writes a snapshot of every cell, empty ones included, into the item.
                InfuserData.writeContents(infuser, Array(method_5439()) { method_5438(it) })
            } finally {
                syncing = false
            }
            // Top up the flask from the stored fuel; reload the cells if that consumed any.
            val before = InfuserData.flask(infuser)
            LaudanumBank.topUpAudibly(owner, infuser)
            // reload sets syncing itself, so refreshing the cells here does not re-enter this
            // write-back.
            if (InfuserData.flask(infuser) != before) reload()
        }
    }

    companion object {
        const val DATA_FLASK = 0
        const val DATA_RESERVE = 1
        private const val DATA_COUNT = 2

        /** Left edge of the player inventory slots. */
        const val PLAYER_X = 8

        /**
         * Each tier has its own registered menu type, and both are built from this one class.
         */
        private fun typeFor(tier: InfuserTier): class_3917<InfuserMenu> = when (tier) {
            InfuserTier.BRASS -> HexloveMenus.BRASS_INFUSER.value
            InfuserTier.CRYSTALLIZED -> HexloveMenus.CRYSTALLIZED_INFUSER.value
        }

        /**
         * Pairs are (x, y); brass cells are 22 pixels apart, crystallized cells 18 apart.
         */
        fun slotPositions(tier: InfuserTier): Array<Pair<Int, Int>> = when (tier) {
            InfuserTier.BRASS -> arrayOf(22 to 28, 22 to 50)
            InfuserTier.CRYSTALLIZED -> arrayOf(17 to 18, 17 to 36, 17 to 54, 17 to 72)
        }

        /**
         * The crystallized grid starts 18 lower, one row more, to make room for its extra cells.
         */
        fun playerY(tier: InfuserTier): Int = when (tier) {
            InfuserTier.BRASS -> 84
            InfuserTier.CRYSTALLIZED -> 102
        }

        /**
         * Three 18-pixel rows plus a 4-pixel gap; e.g. brass 84 + 58 = 142.
         */
        fun hotbarY(tier: InfuserTier): Int = playerY(tier) + 58

        /**
         * These heights differ by the same 18 as playerY.
         */
        fun guiHeight(tier: InfuserTier): Int = when (tier) {
            InfuserTier.BRASS -> 166
            InfuserTier.CRYSTALLIZED -> 184
        }

        fun flaskX(tier: InfuserTier): Int = when (tier) {
            InfuserTier.BRASS -> 128
            InfuserTier.CRYSTALLIZED -> 124
        }

        fun flaskWidth(tier: InfuserTier): Int = when (tier) {
            InfuserTier.BRASS -> 22
            InfuserTier.CRYSTALLIZED -> 28
        }

        fun flaskTop(tier: InfuserTier): Int = when (tier) {
            InfuserTier.BRASS -> 26
            InfuserTier.CRYSTALLIZED -> 19
        }

        /**
         * With flaskTop, this gives a gauge 47 pixels tall for brass (73 - 26) and 74 for
         * crystallized (93 - 19).
         */
        fun flaskBottom(tier: InfuserTier): Int = when (tier) {
            InfuserTier.BRASS -> 73
            InfuserTier.CRYSTALLIZED -> 93
        }
    }

    private class LiveFlask(private val infuser: class_1799) : class_3913 {
        override fun method_17390(index: Int): Int = when (index) {
            // Reads the item on each query, so the synced values follow top-ups and cell changes.
            DATA_FLASK -> InfuserData.flask(infuser)
            DATA_RESERVE -> InfuserData.reserveUnits(infuser)
            else -> 0
        }

        /**
         * Writes are dropped because the values always come from the item.
         */
        override fun method_17391(index: Int, value: Int) = Unit

        override fun method_17389(): Int = DATA_COUNT
    }
}
