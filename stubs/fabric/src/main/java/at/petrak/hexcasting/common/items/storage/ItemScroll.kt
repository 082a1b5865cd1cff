// Stand-in for Hex Casting's ItemScroll: a scroll that may name a great spell's action (NBT "op_id").
package at.petrak.hexcasting.common.items.storage

import net.minecraft.class_1297
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1937

open class ItemScroll(properties: class_1792.class_1793) : class_1792(properties) {
    /** Ticked in an inventory: an item's own tick. */
    override fun method_7888(stack: class_1799, level: class_1937, entity: class_1297, slot: Int, selected: Boolean) =
        super.method_7888(stack, level, entity, slot, selected)
}
