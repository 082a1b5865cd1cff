package io.github.zallenex.hexlove.item

import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_2499

/**
 * Where the cannon keeps its one loaded spell, and where the belt keeps its eight.
 * These live on the stacks themselves.
 */
object SpellData {

    private const val CANNON_LOADED = "hexlove:cannon_spell"
    private const val BELT_ITEMS = "hexlove:belt"

    fun cannonLoaded(cannon: class_1799): class_1799 {
        val tag = cannon.method_7969()?.method_10562(CANNON_LOADED) ?: return class_1799.field_8037
        // An empty compound under the key counts as no spell, the same as a missing key.
        return if (tag.method_33133()) class_1799.field_8037 else class_1799.method_7915(tag)
    }

    fun loadCannon(cannon: class_1799, spell: class_1799) {
        // An empty spell removes the key instead of writing an empty compound, and a cannon with
        // no tag is left without one.
        if (spell.method_7960()) {
            cannon.method_7969()?.method_10551(CANNON_LOADED)
            return
        }

        val tag = class_2487()
        spell.method_7953(tag)

        // Creates the stack's tag if it has none yet.
        cannon.method_7948().method_10566(CANNON_LOADED, tag)
    }

    fun beltContents(belt: class_1799): Array<class_1799> {
        val items = Array(8) { class_1799.field_8037 }
        // Only compound entries are read; if the key is missing, all eight slots stay empty.
        val tag = belt.method_7969()?.method_10554(BELT_ITEMS, 10) ?: return items

        for (element in tag) {
            val compound = element as class_2487
            val slot = compound.method_10550("slot")

            // Slots outside 0..7 are dropped, and if a slot appears twice, the later entry wins.
            if (slot in items.indices) {
                items[slot] = class_1799.method_7915(compound)
            }
        }

        return items
    }

    fun writeBelt(belt: class_1799, contents: Array<class_1799>) {
        val tag = class_2499()

        for (slot in contents.indices) {
            // Empty slots are not stored; they read back as empty because they are absent.
            if (contents[slot].method_7960()) continue

            val compound = class_2487()
            compound.method_10569("slot", slot)
            contents[slot].method_7953(compound)
            tag.add(compound)
        }

        // Creates the stack's tag if it has none yet.
        belt.method_7948().method_10566(BELT_ITEMS, tag)
    }
}
