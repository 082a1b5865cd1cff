/*
 * Right-clicking the belt opens a menu on the server, built by Provider around the held stack.
 * insertSpell reads the belt's stored slots through SpellData, fills the first empty one and
 * writes the list back.
 */
package io.github.zallenex.hexlove.item

import dev.architectury.registry.menu.MenuRegistry
import io.github.zallenex.hexlove.menu.SpellBeltMenu
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3908

/**
 * Portable storage for spell items: [SLOTS] slots. Right-clicking opens its container menu (via the
 * platform MenuRegistry).
 */
class SpellBeltItem(properties: class_1792.class_1793) : class_1792(properties) {

    override fun method_7836(level: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> {
        val stack = player.method_5998(hand)
        // Only the server, with a server player, opens the menu; the client just returns a result.
        if (!level.field_9236 && player is class_3222) {
            MenuRegistry.openMenu(player, Provider(stack))
        }
        return class_1271.method_29237(stack, level.field_9236)
    }

    companion object {
        const val SLOTS = 8
    }

    /** Inserts [spell] into a free belt slot. Returns whether it was inserted. */
    fun insertSpell(belt: class_1799, spell: class_1799): Boolean {
        // An empty spell counts as inserted, and the belt is left untouched.
        if (spell.method_7960()) return true
        val slots = SpellData.beltContents(belt)
        // The first empty slot wins: if slots 0 and 1 hold spells, the spell goes into slot 2.
        for (i in slots.indices) {
            if (slots[i].method_7960()) {
                slots[i] = spell
                // The belt is written back only when a slot was actually filled.
                SpellData.writeBelt(belt, slots)
                return true
            }
        }
        // With every slot full, the belt is unchanged and the caller gets false.
        return false
    }

    /**
     * Keeps the belt stack so the menu it creates works on that same stack.
     */
    private class Provider(private val belt: class_1799) : class_3908 {
        override fun method_5476(): class_2561 = class_2561.method_43471("item.hexlove.spell_belt")
        override fun createMenu(containerId: Int, inventory: class_1661, player: class_1657): class_1703 =
            SpellBeltMenu(containerId, inventory, belt)
    }
}
