/*
 * Builds the menu for a vivisector block: three machine slots for fuel, a jar and thread, the
 * player's inventory, and 29 integer data entries that carry the machine's state to the screen.
 * When a block entity is attached it serves as the container, and VivisectorData reads each value
 * live from it, splitting wide values into 16-bit words. Without one, a plain container and data
 * array are filled by synchronisation. The typed getters rebuild and clamp those values for the
 * screen. Button clicks reach the block entity only when one is attached.
 */
package io.github.zallenex.hexlove.menu

import io.github.zallenex.hexlove.block.entity.VivisectorBlockEntity
import io.github.zallenex.hexlove.registry.HexloveMenus
import io.github.zallenex.hexlove.soul.ProjectileTheme
import net.minecraft.class_1263
import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_3218
import net.minecraft.class_3913
import net.minecraft.class_3919

class VivisectorMenu private constructor(
    containerId: Int,
    private val playerInventory: class_1661,
    private val container: class_1263,
    private val data: class_3913,
    private val vivisector: VivisectorBlockEntity?,
) : class_1703(HexloveMenus.VIVISECTOR.value, containerId) {
    /**
     * Form with no block entity: a blank three-slot container and a 29-entry data array whose
     * values arrive by synchronisation; vivisector is null, so buttons do nothing and method_7597
     * passes.
     */
    constructor(containerId: Int, playerInventory: class_1661) : this(
        containerId,
        playerInventory,
        class_1277(3),
        class_3919(DATA_COUNT),
        null,
    )

    /**
     * The block entity is both the slot container and, through VivisectorData, the data source.
     */
    constructor(containerId: Int, playerInventory: class_1661, vivisector: VivisectorBlockEntity) : this(
        containerId,
        playerInventory,
        vivisector,
        VivisectorData(vivisector),
        vivisector,
    )

    init {
        // Checks the container has at least 3 slots and the data at least DATA_COUNT entries
        // before any slot or getter indexes into them.
        method_17359(container, 3)
        method_17361(data, DATA_COUNT)

        // Machine slots take menu indices 0 to 2 in container order, which method_7601 and
        // movePickBySlot rely on.
        method_7621(FuelSlot(container, 0, 24, 116))
        method_7621(JarSlot(container, 1, 234, 30))
        method_7621(ThreadSlot(container, 2, 234, 118))

        for (row in 0 until 3) {
            for (column in 0 until 9) {
                // Inventory slots 9 to 35 become menu indices 3 to 29; the hotbar below becomes 30
                // to 38.
                method_7621(class_1735(playerInventory, column + row * 9 + 9, 57 + column * 18, 158 + row * 18))
            }
        }
        for (column in 0 until 9) {
            method_7621(class_1735(playerInventory, column, 57 + column * 18, 216))
        }
        // Registers the data entries so they are synchronised to the client.
        method_17360(data)
    }

    /**
     * Each getter reads one entry and clamps it to the range the screen expects, so a burn value
     * of 1200 reads as 1000.
     */
    val burnPermille: Int get() = data.method_17390(BURN_DATA).coerceIn(0, 1000)
    val phaseOrdinal: Int get() = data.method_17390(PHASE_DATA).coerceAtLeast(0)
    val gridSize: Int get() = data.method_17390(GRID_SIZE_DATA).coerceIn(3, 7)
    val touchShapeOrdinal: Int get() = data.method_17390(TOUCH_SHAPE_DATA).coerceAtLeast(0)
    val abortReasonOrdinal: Int get() = data.method_17390(ABORT_DATA).coerceAtLeast(0)
    val integrity: Int get() = data.method_17390(INTEGRITY_DATA).coerceIn(0, 100)
    val currentWave: Int get() = data.method_17390(WAVE_DATA).coerceAtLeast(0)
    val totalWaves: Int get() = data.method_17390(TOTAL_WAVES_DATA).coerceIn(4, 8)
    /**
     * An ordinal outside ProjectileTheme's entries falls back to ARCANE.
     */
    val projectileTheme: ProjectileTheme
        get() = ProjectileTheme.entries.getOrElse(data.method_17390(PROJECTILE_THEME_DATA)) { ProjectileTheme.ARCANE }
    /**
     * Rebuilds a 24-bit colour from a 16-bit low and an 8-bit high entry: 0xAB1234 travels as
     * 0x1234 and 0xAB and reassembles to 0xAB1234.
     */
    val donorColour: Int
        get() = (data.method_17390(DONOR_COLOUR_LOW_DATA) and 0xFFFF) or ((data.method_17390(DONOR_COLOUR_HIGH_DATA) and 0xFF) shl 16)
    val jarWaitTicks: Int get() = data.method_17390(JAR_WAIT_DATA).coerceIn(0, 300)
    val calculationTicksRemaining: Int get() = data.method_17390(CALCULATION_REMAINING_DATA).coerceAtLeast(0)
    val calculationTotalTicks: Int get() = data.method_17390(CALCULATION_TOTAL_DATA).coerceAtLeast(0)
    val automaticClicksRemaining: Int get() = data.method_17390(AUTOMATIC_CLICKS_DATA).coerceIn(0, 4)
    val hasTether: Boolean get() = data.method_17390(TETHER_ID_DATA) != 0
    /**
     * These three booleans share one entry as bits 1, 2 and 4.
     */
    val unstableProcedure: Boolean get() = data.method_17390(PROCEDURE_FLAGS_DATA) and UNSTABLE_FLAG != 0
    val skeletonDonor: Boolean get() = data.method_17390(PROCEDURE_FLAGS_DATA) and SKELETON_DONOR_FLAG != 0
    val witchDonor: Boolean get() = data.method_17390(PROCEDURE_FLAGS_DATA) and WITCH_DONOR_FLAG != 0
    /**
     * Joins four 16-bit words, word 0 lowest. Masking each with 0xFFFF first drops sign extension,
     * so a word read back as -1 adds only 0xFFFF rather than setting every higher bit.
     */
    val procedureSeed: Long
        get() = (data.method_17390(SEED_WORD_0_DATA).toLong() and 0xFFFFL) or
            ((data.method_17390(SEED_WORD_1_DATA).toLong() and 0xFFFFL) shl 16) or
            ((data.method_17390(SEED_WORD_2_DATA).toLong() and 0xFFFFL) shl 32) or
            ((data.method_17390(SEED_WORD_3_DATA).toLong() and 0xFFFFL) shl 48)
    val gridBits: Long get() = readMask(GRID_LOW_DATA, GRID_HIGH_DATA)
    val jammedBits: Long get() = readMask(JAMMED_LOW_DATA, JAMMED_HIGH_DATA)

    // Reassembles a 64-bit mask from four 16-bit data slots.
    private fun readMask(loIdx: Int, hiIdx: Int): Long {
        val lo = data.method_17390(loIdx).toLong() and 0xFFFFL
        val hi = data.method_17390(hiIdx).toLong() and 0xFFFFL
        // Only the two lower indices are passed in; the upper pair is picked by whether loIdx is
        // the grid's, so any other loIdx reads the jammed upper words.
        val upperLoIndex = if (loIdx == GRID_LOW_DATA) GRID_UPPER_LOW_DATA else JAMMED_UPPER_LOW_DATA
        val upperHiIndex = if (loIdx == GRID_LOW_DATA) GRID_UPPER_HIGH_DATA else JAMMED_UPPER_HIGH_DATA
        val upperLo = data.method_17390(upperLoIndex).toLong() and 0xFFFFL
        val upperHi = data.method_17390(upperHiIndex).toLong() and 0xFFFFL
        // Word order matches VivisectorData: low, high, upper-low and upper-high at shifts 0, 16,
        // 32 and 48.
        return lo or (hi shl 16) or (upperLo shl 32) or (upperHi shl 48)
    }

    val vivisectorPos: class_2338? get() = vivisector?.method_11016()

    /**
     * With a block entity, defers to its usability check; without one the menu stays valid.
     */
    override fun method_7597(player: class_1657): Boolean = vivisector?.isUsableBy(player) ?: true

    /**
     * Button 1 transplants only when the player's level is a server level, so elsewhere it returns
     * false; button 2 starts a calculation. Any other id, or no block entity, returns false.
     */
    override fun method_7604(player: class_1657, id: Int): Boolean = when (id) {
        TRANSPLANT_BUTTON -> (player.method_37908() as? class_3218)?.let { vivisector?.transplant(it) } ?: false
        CALCULATION_BUTTON -> vivisector?.startCalculation() ?: false
        else -> false
    }

    /**
     * Machine slots 0 to 2 move into the player slots, filling from the end of that range. Player
     * slots try the fuel slot, then the jar slot, and never the thread slot.
     */
    override fun method_7601(player: class_1657, index: Int): class_1799 {
        if (index !in field_7761.indices) {
            return class_1799.field_8037
        }

        val slot = field_7761[index]
        if (!slot.method_7681()) {
            return class_1799.field_8037
        }

        val stack = slot.method_7677()
        val original = stack.method_7972()
        val moved = if (index < 3) {
            method_7616(stack, 3, field_7761.size, true)
        } else {
            movePickBySlot(stack)
        }
        if (!moved) {
            return class_1799.field_8037
        }

        if (stack.method_7960()) {
            slot.method_48931(class_1799.field_8037)
        } else {
            slot.method_7668()
        }
        // If the count did not change, nothing moved and the empty stack is returned so the caller
        // stops repeating; otherwise the slot is told the player took from it and the pre-move
        // copy is returned.
        if (stack.method_7947() == original.method_7947()) {
            return class_1799.field_8037
        }
        slot.method_7667(player, stack)
        return original
    }

    // Tries the fuel slot, then the jar slot.
    private fun movePickBySlot(stack: class_1799): Boolean {
        for (target in intArrayOf(0, 1)) {
            // Each target is a one-slot range, tried only when the block entity accepts the stack
            // there, the same test the slot classes apply.
            if (VivisectorBlockEntity.accepts(target, stack) && method_7616(stack, target, target + 1, false)) {
                return true
            }
        }
        return false
    }

    /**
     * The three slot classes share one rule: the block entity's accepts check for the slot's
     * container index, 0, 1 or 2.
     */
    private class FuelSlot(container: class_1263, index: Int, x: Int, y: Int) : class_1735(container, index, x, y) {
        override fun method_7680(stack: class_1799): Boolean = VivisectorBlockEntity.accepts(field_7874, stack)
    }

    private class JarSlot(container: class_1263, index: Int, x: Int, y: Int) : class_1735(container, index, x, y) {
        override fun method_7680(stack: class_1799): Boolean = VivisectorBlockEntity.accepts(field_7874, stack)
    }

    private class ThreadSlot(container: class_1263, index: Int, x: Int, y: Int) : class_1735(container, index, x, y) {
        override fun method_7680(stack: class_1799): Boolean = VivisectorBlockEntity.accepts(field_7874, stack)
    }

    /**
     * Computes every entry live from the block entity on each read and keeps no state of its own.
     * Values wider than 16 bits are cut into 16-bit words at shifts 0, 16, 32 and 48, which the
     * menu's getters and readMask join again.
     */
    private class VivisectorData(private val vivisector: VivisectorBlockEntity) : class_3913 {
        override fun method_17390(index: Int): Int = when (index) {
            BURN_DATA -> vivisector.burn()
            PHASE_DATA -> vivisector.phase().ordinal
            INTEGRITY_DATA -> vivisector.integrity()
            GRID_LOW_DATA -> (vivisector.gridBits() and 0xFFFFL).toInt()
            GRID_HIGH_DATA -> ((vivisector.gridBits() ushr 16) and 0xFFFFL).toInt()
            JAMMED_LOW_DATA -> (vivisector.jammedBits() and 0xFFFFL).toInt()
            JAMMED_HIGH_DATA -> ((vivisector.jammedBits() ushr 16) and 0xFFFFL).toInt()
            WAVE_DATA -> vivisector.currentWave()
            ABORT_DATA -> vivisector.abortReason().ordinal
            TOUCH_SHAPE_DATA -> vivisector.touchShape().ordinal
            GRID_SIZE_DATA -> vivisector.gridSize()
            // Sends 1 when a tethered mob exists, else 0.
            TETHER_ID_DATA -> if (vivisector.tetheredMob() != null) 1 else 0
            GRID_UPPER_LOW_DATA -> ((vivisector.gridBits() ushr 32) and 0xFFFFL).toInt()
            GRID_UPPER_HIGH_DATA -> ((vivisector.gridBits() ushr 48) and 0xFFFFL).toInt()
            JAMMED_UPPER_LOW_DATA -> ((vivisector.jammedBits() ushr 32) and 0xFFFFL).toInt()
            JAMMED_UPPER_HIGH_DATA -> ((vivisector.jammedBits() ushr 48) and 0xFFFFL).toInt()
            TOTAL_WAVES_DATA -> vivisector.totalWaves()
            SEED_WORD_0_DATA -> (vivisector.seed() and 0xFFFFL).toInt()
            SEED_WORD_1_DATA -> ((vivisector.seed() ushr 16) and 0xFFFFL).toInt()
            SEED_WORD_2_DATA -> ((vivisector.seed() ushr 32) and 0xFFFFL).toInt()
            SEED_WORD_3_DATA -> ((vivisector.seed() ushr 48) and 0xFFFFL).toInt()
            PROJECTILE_THEME_DATA -> vivisector.projectileTheme().ordinal
            JAR_WAIT_DATA -> vivisector.jarWaitTicks()
            CALCULATION_REMAINING_DATA -> vivisector.calculationTicksRemaining()
            CALCULATION_TOTAL_DATA -> vivisector.calculationTotalTicks()
            AUTOMATIC_CLICKS_DATA -> vivisector.automaticClicksRemaining()
            // A colour of 0xAB1234 gives 0x1234 here and 0xAB in the high entry; bits above 24 are
            // dropped.
            DONOR_COLOUR_LOW_DATA -> vivisector.procedureDonorColour() and 0xFFFF
            DONOR_COLOUR_HIGH_DATA -> (vivisector.procedureDonorColour() ushr 16) and 0xFF
            // Packs the three booleans as bits; an unstable procedure with a witch donor gives 1
            // or 4, which is 5.
            PROCEDURE_FLAGS_DATA -> (if (vivisector.unstableProcedure()) UNSTABLE_FLAG else 0) or
                (if (vivisector.skeletonDonor()) SKELETON_DONOR_FLAG else 0) or
                (if (vivisector.witchDonor()) WITCH_DONOR_FLAG else 0)
            else -> 0
        }

        /**
         * Writes are ignored; every value comes from the block entity.
         */
        override fun method_17391(index: Int, value: Int) = Unit

        override fun method_17389(): Int = DATA_COUNT
    }

    companion object {
        /**
         * Data entry indices; each must be unique and below DATA_COUNT, since the blank data array
         * has exactly DATA_COUNT entries.
         */
        const val BURN_DATA = 0
        const val PHASE_DATA = 1
        const val INTEGRITY_DATA = 2
        const val GRID_LOW_DATA = 3
        const val GRID_HIGH_DATA = 4
        const val JAMMED_LOW_DATA = 5
        const val JAMMED_HIGH_DATA = 6
        const val WAVE_DATA = 7
        const val ABORT_DATA = 8
        const val TOUCH_SHAPE_DATA = 9
        const val GRID_SIZE_DATA = 10
        const val TETHER_ID_DATA = 11
        const val GRID_UPPER_LOW_DATA = 12
        const val GRID_UPPER_HIGH_DATA = 13
        const val JAMMED_UPPER_LOW_DATA = 14
        const val JAMMED_UPPER_HIGH_DATA = 15
        const val TOTAL_WAVES_DATA = 16
        const val SEED_WORD_0_DATA = 17
        const val SEED_WORD_1_DATA = 18
        const val SEED_WORD_2_DATA = 19
        const val SEED_WORD_3_DATA = 20
        const val PROJECTILE_THEME_DATA = 21
        const val JAR_WAIT_DATA = 22
        const val CALCULATION_REMAINING_DATA = 23
        const val CALCULATION_TOTAL_DATA = 24
        const val AUTOMATIC_CLICKS_DATA = 25
        const val DONOR_COLOUR_LOW_DATA = 26
        const val DONOR_COLOUR_HIGH_DATA = 27
        const val PROCEDURE_FLAGS_DATA = 28
        /**
         * Bits packed into PROCEDURE_FLAGS_DATA; each must be a distinct power of two.
         */
        private const val UNSTABLE_FLAG = 1
        private const val SKELETON_DONOR_FLAG = 2
        private const val WITCH_DONOR_FLAG = 4
        /**
         * Must cover every data index, 0 through 28.
         */
        private const val DATA_COUNT = 29
        /**
         * Button ids matched in method_7604; id 0 has no action here.
         */
        const val TRANSPLANT_BUTTON = 1
        const val CALCULATION_BUTTON = 2
    }
}
