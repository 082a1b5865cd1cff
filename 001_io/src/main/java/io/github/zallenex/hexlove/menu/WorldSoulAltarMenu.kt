/*
 * This menu pairs one offering slot with the 36 player inventory slots and two synced integers. On
 * the server the altar block entity is both the offering container and the validity check, and an
 * `AltarData` computes the integers live from world data and block state. On the client the
 * secondary constructor fills in an empty one-slot container and a plain data array that sync
 * overwrites. Shift-clicking moves stacks between slot 0 and the player slots, and it only sends
 * stacks the altar accepts into slot 0.
 */
package io.github.zallenex.hexlove.menu

import io.github.zallenex.hexlove.block.WorldSoulAltarBlock
import io.github.zallenex.hexlove.block.entity.WorldSoulAltarBlockEntity
import io.github.zallenex.hexlove.registry.HexloveMenus
import io.github.zallenex.hexlove.world.HexloveWorldData

import net.minecraft.class_1263
import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_3913
import net.minecraft.class_3919

/**
 * The altar's shard slot over the player's inventory, with two synced values: the kindness the
 * world soul remembers of the viewer, and whether the altar glows.
 */
class WorldSoulAltarMenu private constructor(
    containerId: Int,
    playerInventory: class_1661,
    offering: class_1263,
    private val data: class_3913,
    private val altar: WorldSoulAltarBlockEntity?,
) : class_1703(HexloveMenus.WORLD_SOUL_ALTAR.value, containerId) {

    /** Client side: a one-slot container and values filled by sync. */
    constructor(containerId: Int, playerInventory: class_1661) :
        this(containerId, playerInventory, class_1277(1), class_3919(DATA_COUNT), null)

    /**
     * On the server the altar itself is the offering container, and the data reads the opening
     * player's values.
     */
    constructor(containerId: Int, playerInventory: class_1661, altar: WorldSoulAltarBlockEntity) :
        this(containerId, playerInventory, altar, AltarData(altar, playerInventory.field_7546), altar)

    init {
        // Both size checks run before any slot is added, so a container or data holder that is too
        // small is rejected up front.
        method_17359(offering, 1)
        method_17361(data, DATA_COUNT)
        // Slot 0 is always the offering slot, drawn at (80, 35). It refuses any stack that the
        // altar does not accept.
        method_7621(object : class_1735(offering, 0, 80, 35) {
            override fun method_7680(stack: class_1799): Boolean = WorldSoulAltarBlockEntity.accepts(stack)
        })
        // Slots 1..27 are inventory indices 9..35, slots 28..36 the hotbar.
        for (row in 0..2) {
            for (column in 0..8) {
                // For example, row 1 and column 2 give inventory index 20, drawn at x = 44 and y =
                // 102.
                method_7621(class_1735(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18))
            }
        }
        for (column in 0..8) {
            method_7621(class_1735(playerInventory, column, 8 + column * 18, 142))
        }
        // Registering the data here is what carries both values to the client copy of the menu.
        method_17360(data)
    }

    /** The viewer's remembered kindness, 0..64, in tenths. */
    val chargeTenths: Int get() = data.method_17390(CHARGE_DATA)

    /** Whether the altar glows. */
    val active: Boolean get() = data.method_17390(ACTIVE_DATA) != 0

    /**
     * On the client there is no altar, so the menu stays open until the server closes it.
     */
    override fun method_7597(player: class_1657): Boolean = altar?.isUsableBy(player) ?: true

    /**
     * An out-of-range or empty slot returns an empty stack, and so does a failed move. Returning
     * the empty stack is how the shift-click loop ends.
     */
    override fun method_7601(player: class_1657, index: Int): class_1799 {
        if (index !in field_7761.indices) return class_1799.field_8037
        val slot = field_7761[index]
        if (!slot.method_7681()) return class_1799.field_8037
        val stack = slot.method_7677()
        val original = stack.method_7972()
        // From slot 0 the stack goes into slots 1 to 36, filling from the hotbar end. From any
        // other slot only one accepted stack goes into slot 0.
        val moved = if (index == 0) method_7616(stack, 1, field_7761.size, true)
        else WorldSoulAltarBlockEntity.accepts(stack) && method_7616(stack, 0, 1, false)
        if (!moved) return class_1799.field_8037
        // An emptied slot is cleared outright, while a partly moved slot is only marked changed.
        if (stack.method_7960()) slot.method_48931(class_1799.field_8037) else slot.method_7668()
        return original
    }

    private class AltarData(private val altar: WorldSoulAltarBlockEntity, private val player: class_1657) : class_3913 {
        override fun method_17390(index: Int): Int = when (index) {
            // The charge is scaled by ten and cut to an Int, so a charge of 3.25 reads as 32. With
            // no server, as on the client, the value is 0.
            CHARGE_DATA -> player.method_5682()?.let { HexloveWorldData.get(it).soulMemory(player.method_5667()).charge * 10 }?.toInt() ?: 0
            ACTIVE_DATA -> if (altar.method_11010().method_11654(WorldSoulAltarBlock.ACTIVE)) 1 else 0
            else -> 0
        }

        /** The values are read from the world; writes are ignored. */
        override fun method_17391(index: Int, value: Int) = Unit
        /**
         * This count must stay equal to `DATA_COUNT`, which both constructors and the `init` check
         * also use.
         */
        override fun method_17389(): Int = DATA_COUNT
    }

    companion object {
        /**
         * These indices match the order that the client's data array receives values in.
         */
        private const val CHARGE_DATA = 0
        private const val ACTIVE_DATA = 1
        private const val DATA_COUNT = 2
    }
}
