/*
 * Builds a container menu with two ring offering slots followed by 27 main inventory slots and 9
 * hotbar slots. The offering slots are backed either by the altar block entity itself or, when no
 * altar is given, by a fresh two-slot container. When an altar is present, its checks decide
 * whether the menu stays usable, whether the SEVER_VOW button acts, and whether clicks and
 * transfers on the offering slots go ahead. Without an altar, usability and clicks fall back to
 * permissive defaults, while the button and transfers out are refused.
 */
package io.github.zallenex.hexlove.menu

import io.github.zallenex.hexlove.block.entity.VowAltarBlockEntity
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveMenus
import net.minecraft.class_1263
import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1713
import net.minecraft.class_1735
import net.minecraft.class_1799

/** Two ring slots over the altar, followed by the player's inventory and hotbar. */
class VowAltarMenu private constructor(
    containerId: Int,
    private val playerInventory: class_1661,
    private val offerings: class_1263,
    private val altar: VowAltarBlockEntity?,
) : class_1703(
    HexloveMenus.VOW_ALTAR.value,
    containerId,
) {
    /**
     * Backs the offering slots with a new empty two-slot container and no altar, so every altar
     * check below takes its null fallback.
     */
    constructor(containerId: Int, playerInventory: class_1661) :
        this(containerId, playerInventory, class_1277(OFFERING_SLOT_COUNT), null)

    /**
     * The altar is passed twice: once as the container holding the offering slots, and once as the
     * source of the ring rules.
     */
    constructor(containerId: Int, playerInventory: class_1661, altar: VowAltarBlockEntity) :
        this(containerId, playerInventory, altar, altar)

    /**
     * Slot order is relied on below: 0–1 are offerings, 2–28 are inventory indices 9–35, and 29–37
     * are the hotbar. For example, row 1, column 2 maps to inventory index 2 + 9 + 9 = 20, drawn
     * at x 44, y 160.
     */
    init {
        method_7621(OfferingSlot(offerings, 0, 55, 44))
        method_7621(OfferingSlot(offerings, 1, 103, 44))
        for (row in 0..2) {
            for (column in 0..8) {
                method_7621(class_1735(
                    playerInventory,
                    column + row * 9 + 9,
                    8 + column * 18,
                    142 + row * 18,
                ))
            }
        }
        for (column in 0..8) {
            method_7621(class_1735(playerInventory, column, 8 + column * 18, 196))
        }
    }

    override fun method_7597(player: class_1657): Boolean = altar?.isUsableBy(player) ?: true

    /**
     * Only SEVER_VOW with an attached altar reaches severVow, and its result becomes the return
     * value.
     */
    override fun method_7604(player: class_1657, id: Int): Boolean =
        id == SEVER_VOW && altar != null && altar.severVow(player)

    /**
     * Returning before super drops the click entirely. A non-empty offering slot needs
     * canTakeRing, and a non-empty incoming stack needs canPlaceRing. Without an altar, both
     * comparisons against false are false, so the click proceeds.
     */
    override fun method_7593(slotId: Int, button: Int, clickType: class_1713, player: class_1657) {
        if (slotId in 0..<OFFERING_SLOT_COUNT) {
            if (clickType == class_1713.field_7789) return
            val slot = field_7761[slotId]
            if (!slot.method_7677().method_7960()) {
                if (altar?.canTakeRing(player, slot.method_7677()) == false) return
            }
            // A hotbar swap brings in the hotbar stack instead of the cursor stack.
            val carried = if (clickType == class_1713.field_7791) {
                // For this click type, button is used as the player inventory index of the
                // incoming stack.
                playerInventory.method_5438(button)
            } else {
                method_34255()
            }
            if (!carried.method_7960() && altar?.canPlaceRing(player, carried) == false) return
            // notePlacement runs before the default handling, so it is called regardless of what
            // that handling then does with the stack.
            if (!carried.method_7960()) altar?.notePlacement(player, slotId)
        }
        super.method_7593(slotId, button, clickType, player)
    }

    /**
     * indexOf gives -1 for a slot not in this menu, which lies outside the range, so such a slot
     * yields true.
     */
    override fun method_7615(slot: class_1735): Boolean =
        field_7761.indexOf(slot) !in 0..<OFFERING_SLOT_COUNT

    override fun method_7601(player: class_1657, index: Int): class_1799 {
        // Only the offering slots transfer anything; shift-clicks from player slots return the
        // empty stack.
        if (index !in 0..<OFFERING_SLOT_COUNT) return class_1799.field_8037
        val slot = field_7761[index]
        if (!slot.method_7681()) return class_1799.field_8037
        // With no altar, the fallback is false, so a menu built without an altar never moves rings
        // out.
        if (!(altar?.canTakeRing(player, slot.method_7677()) ?: false)) return class_1799.field_8037
        // The copy is taken before the move so the caller receives what the slot held.
        val original = slot.method_7677().method_7972()
        if (!method_7616(slot.method_7677(), OFFERING_SLOT_COUNT, field_7761.size, true)) return class_1799.field_8037
        if (slot.method_7677().method_7960()) slot.method_48931(class_1799.field_8037) else slot.method_7668()
        return original
    }

    /**
     * Accepts only the soulbound ring, one at a time.
     */
    private class OfferingSlot(
        container: class_1263,
        index: Int,
        x: Int,
        y: Int,
    ) : class_1735(container, index, x, y) {
        override fun method_7680(stack: class_1799): Boolean =
            stack.method_31574(HexloveItems.SOULBOUND_RING.value)

        override fun method_7675(): Int = 1
    }

    companion object {
        const val SEVER_VOW: Int = 1
        private const val OFFERING_SLOT_COUNT: Int = 2
    }
}
