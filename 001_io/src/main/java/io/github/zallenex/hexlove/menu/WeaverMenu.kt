/*
 * Builds the weaver's container menu from three machine slots (core, input, shard), then 27 main
 * inventory slots and 9 hotbar slots, plus a block of 14 integer values. With a weaver, WeaverData
 * computes those values live from the block entity. Without one, a plain 14-entry data holder is
 * registered instead, and the public getters and weaverPos read from whichever holder is present.
 * The phase value drives lambdas passed to the machine slots, so what may be inserted or removed
 * changes as the weaver moves between idle, read mode and weaving. Button ids reach the weaver
 * only for a server player.
 */
package io.github.zallenex.hexlove.menu

import io.github.zallenex.hexlove.block.entity.WeaverBlockEntity
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveMenus
import net.minecraft.class_1263
import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2338
import net.minecraft.class_3222
import net.minecraft.class_3913
import net.minecraft.class_3919

/** Slot 0 at the core, slot 1 at the input, slot 2 for the shard. */
class WeaverMenu private constructor(
    containerId: Int,
    private val playerInventory: class_1661,
    private val container: class_1263,
    private val data: class_3913,
    private val weaver: WeaverBlockEntity?,
) : class_1703(HexloveMenus.WEAVER.value, containerId) {
    /**
     * Uses the block entity's position when there is one; otherwise it rebuilds the position from
     * the data values and returns null while POS_VALID_DATA reads 0. X and Z travel as two 16-bit
     * halves, while Y is sent whole.
     */
    val weaverPos: class_2338?
        get() = weaver?.method_11016() ?: if (data.method_17390(POS_VALID_DATA) == 0) null else class_2338(
            unpackCoordinate(data.method_17390(POS_X_LOW_DATA), data.method_17390(POS_X_HIGH_DATA)),
            data.method_17390(POS_Y_DATA),
            unpackCoordinate(data.method_17390(POS_Z_LOW_DATA), data.method_17390(POS_Z_HIGH_DATA)),
        )

    /**
     * With no weaver, every button returns false and the usability check defaults to true.
     */
    constructor(containerId: Int, playerInventory: class_1661) :
        this(containerId, playerInventory, class_1277(MACHINE_SLOTS), class_3919(DATA_COUNT), null)

    /**
     * The weaver serves as the slot container, and WeaverData exposes its live state through the
     * same indices the getters read.
     */
    constructor(containerId: Int, playerInventory: class_1661, weaver: WeaverBlockEntity) :
        this(containerId, playerInventory, weaver, WeaverData(weaver), weaver)

    val instability: Int
        get() = data.method_17390(INSTABILITY_DATA)
    val capacity: Int
        get() = data.method_17390(CAPACITY_DATA)
    val reservoirSize: Int
        get() = data.method_17390(RESERVOIR_SIZE_DATA)
    val phase: Int
        get() = data.method_17390(PHASE_DATA)
    val stabilizers: Int
        get() = data.method_17390(STABILIZERS_DATA)
    val weaveProgress: Int
        get() = data.method_17390(WEAVE_PROGRESS_DATA)
    val feedbackCode: Int
        get() = data.method_17390(FEEDBACK_CODE_DATA)
    val feedbackSerial: Int
        get() = data.method_17390(FEEDBACK_SERIAL_DATA)

    /**
     * Indices: 0 is core, 1 is input, 2 is shard, 3–29 are main inventory and 30–38 are the
     * hotbar, matching the companion constants. Each lambda reads phase on every call, so core and
     * shard lock only while weaving (2), and input is open only when idle (0), not in read mode
     * (1).
     */
    init {
        method_7621(CoreSlot(container, 0, CORE_X, CORE_Y) { phase != PHASE_WEAVING })
        method_7621(InputSlot(container, 1, INPUT_X, INPUT_Y) { phase == PHASE_IDLE })
        method_7621(ShardSlot(container, 2, SHARD_X, SHARD_Y) { phase != PHASE_WEAVING })
        for (row in 0..2) {
            for (col in 0..8) {
                method_7621(class_1735(
                    playerInventory,
                    col + row * 9 + 9,
                    PLAYER_X + col * 18,
                    PLAYER_Y + row * 18,
                ))
            }
        }
        for (col in 0..8) {
            method_7621(class_1735(playerInventory, col, PLAYER_X + col * 18, HOTBAR_Y))
        }
        method_17360(data)
    }

    override fun method_7597(player: class_1657): Boolean = weaver?.isUsableBy(player) ?: true

    override fun method_7604(player: class_1657, id: Int): Boolean {
        // Nothing is forwarded unless the player is a class_3222 and a weaver is attached; id 1
        // injects a modifier, id 2 begins a weave, and any other id returns false.
        if (player !is class_3222 || weaver == null) return false
        return when (id) {
            1 -> weaver.injectModifier(player)
            2 -> weaver.beginWeave(player)
            else -> false
        }
    }

    override fun method_7601(player: class_1657, index: Int): class_1799 {
        if (index !in field_7761.indices) return class_1799.field_8037
        val source = field_7761[index]
        if (!source.method_7681()) return class_1799.field_8037
        // method_7674 on the source applies the phase lock, so locked machine slots refuse to give
        // up their item.
        if (!source.method_7674(player)) return class_1799.field_8037
        val stack = source.method_7677()
        val original = stack.method_7972()
        val moved = when {
            // Anything in the machine slots goes to the player range 3–38 as a whole.
            index < MACHINE_SLOTS -> method_7616(stack, MACHINE_SLOTS, SLOT_END, true)
            // From the player side, the shard item goes only to slot 2, and woven spells go only
            // to the core.
            stack.method_31574(class_1802.field_27063) -> method_7616(stack, 2, MACHINE_SLOTS, false)
            stack.method_31574(HexloveItems.WOVEN_SPELL.value) ->
                method_7616(stack, 0, 1, false)
            // Soul thread goes to the core only while it is empty; with the core occupied, or if
            // that move fails, it tries the input slot.
            stack.method_31574(HexloveItems.SOUL_THREAD.value) ->
                (!field_7761[0].method_7681() && method_7616(stack, 0, 1, false)) ||
                    method_7616(stack, 1, 2, false)
            // Other items swap sides: main inventory (3–29) goes to the hotbar (30–38), and the
            // hotbar goes back to main inventory.
            index in MACHINE_SLOTS..<HOTBAR_SLOT_START ->
                method_7616(stack, HOTBAR_SLOT_START, SLOT_END, false)
            else -> method_7616(stack, MACHINE_SLOTS, HOTBAR_SLOT_START, false)
        }
        if (!moved) return class_1799.field_8037
        // An emptied source is cleared; otherwise it is only marked changed, and the caller gets
        // the pre-move copy.
        if (stack.method_7960()) source.method_7673(class_1799.field_8037) else source.method_7668()
        return original
    }

    /**
     * Holds one soul thread or woven spell, and is frozen in both directions while weaving.
     */
    private class CoreSlot(
        container: class_1263,
        slot: Int,
        x: Int,
        y: Int,
        private val editable: () -> Boolean,
    ) : class_1735(container, slot, x, y) {
        override fun method_7680(stack: class_1799): Boolean =
            editable() && (
                stack.method_31574(HexloveItems.SOUL_THREAD.value) ||
                    stack.method_31574(HexloveItems.WOVEN_SPELL.value)
                )
        override fun method_7674(player: class_1657): Boolean = editable()
        override fun method_7675(): Int = 1
    }

    /**
     * Holds one soul thread and is editable only while idle; read mode blocks both insertion and
     * removal.
     */
    private class InputSlot(
        container: class_1263,
        slot: Int,
        x: Int,
        y: Int,
        private val editable: () -> Boolean,
    ) : class_1735(container, slot, x, y) {
        override fun method_7680(stack: class_1799): Boolean =
            editable() && stack.method_31574(HexloveItems.SOUL_THREAD.value)
        override fun method_7674(player: class_1657): Boolean = editable()
        override fun method_7675(): Int = 1
    }

    /**
     * Takes only the shard item and sets no stack limit of its own, unlike the other two machine
     * slots.
     */
    private class ShardSlot(
        container: class_1263,
        slot: Int,
        x: Int,
        y: Int,
        private val editable: () -> Boolean,
    ) : class_1735(container, slot, x, y) {
        override fun method_7680(stack: class_1799): Boolean =
            editable() && stack.method_31574(class_1802.field_27063)
        override fun method_7674(player: class_1657): Boolean = editable()
    }

    /** Server reads are direct; client reads use synchronized snapshots. */
    private class WeaverData(private val weaver: WeaverBlockEntity) : class_3913 {
        /**
         * Every read is recomputed from the weaver, and indices outside 0–13 read 0.
         */
        override fun method_17390(index: Int): Int = when (index) {
            INSTABILITY_DATA -> weaver.instability().toInt()
            CAPACITY_DATA -> weaver.cap().toInt()
            RESERVOIR_SIZE_DATA -> weaver.reservoirCopy().size
            // Weaving is checked first, so a weaver reporting both states reads as 2; read mode
            // reads as 1, and anything else reads as 0.
            PHASE_DATA -> when {
                weaver.isWeaving() -> PHASE_WEAVING
                // Read mode
                weaver.isInReadMode() -> 1
                else -> PHASE_IDLE
            }
            STABILIZERS_DATA -> weaver.stabilizerCount()
            WEAVE_PROGRESS_DATA -> weaver.weaveProgressTicks()
            FEEDBACK_CODE_DATA -> weaver.feedbackCode()
            FEEDBACK_SERIAL_DATA -> weaver.feedbackSerial()
            // Splits each coordinate into halves; for x = -5 (0xFFFFFFFB), the low half is 0xFFFB
            // and the high half, via ushr, is 0xFFFF.
            POS_X_LOW_DATA -> weaver.method_11016().method_10263() and 0xFFFF
            POS_X_HIGH_DATA -> weaver.method_11016().method_10263() ushr 16
            POS_Y_DATA -> weaver.method_11016().method_10264()
            POS_Z_LOW_DATA -> weaver.method_11016().method_10260() and 0xFFFF
            POS_Z_HIGH_DATA -> weaver.method_11016().method_10260() ushr 16
            POS_VALID_DATA -> 1
            else -> 0
        }

        /**
         * Writes are discarded, since values always come from the weaver.
         */
        override fun method_17391(index: Int, value: Int) = Unit

        override fun method_17389(): Int = DATA_COUNT
    }

    /**
     * The data indices 0–13 must stay in step with DATA_COUNT and with the when in WeaverData.
     */
    companion object {
        const val INSTABILITY_DATA: Int = 0
        const val CAPACITY_DATA: Int = 1
        const val RESERVOIR_SIZE_DATA: Int = 2
        const val PHASE_DATA: Int = 3
        const val STABILIZERS_DATA: Int = 4
        const val WEAVE_PROGRESS_DATA: Int = 5
        const val FEEDBACK_CODE_DATA: Int = 6
        const val FEEDBACK_SERIAL_DATA: Int = 7
        const val POS_X_LOW_DATA: Int = 8
        const val POS_X_HIGH_DATA: Int = 9
        const val POS_Y_DATA: Int = 10
        const val POS_Z_LOW_DATA: Int = 11
        const val POS_Z_HIGH_DATA: Int = 12
        const val POS_VALID_DATA: Int = 13
        private const val PHASE_IDLE: Int = 0
        private const val PHASE_WEAVING: Int = 2

        /**
         * Rejoins the halves; 0xFFFF shl 16 or 0xFFFB gives 0xFFFFFFFB, which is -5 again, because
         * the shift restores the sign bits.
         */
        private fun unpackCoordinate(low: Int, high: Int): Int =
            (high shl 16) or (low and 0xFFFF)

        /**
         * These constants describe the slot order built in init, with SLOT_END (39) exclusive.
         */
        private const val MACHINE_SLOTS = 3
        private const val DATA_COUNT = 14
        private const val PLAYER_SLOT_START = 3
        private const val HOTBAR_SLOT_START = 30
        private const val SLOT_END = 39
        // Slot positions on the screen.
        const val CORE_X: Int = 29
        const val CORE_Y: Int = 45
        const val INPUT_X: Int = 29
        const val INPUT_Y: Int = 86
        const val SHARD_X: Int = 213
        const val SHARD_Y: Int = 45
        /**
         * Player slots step 18 pixels, so column 8 sits at x 47 + 144 = 191 and row 2 sits at y
         * 154 + 36 = 190.
         */
        const val PLAYER_X: Int = 47
        const val PLAYER_Y: Int = 154
        const val HOTBAR_Y: Int = 212
    }
}
