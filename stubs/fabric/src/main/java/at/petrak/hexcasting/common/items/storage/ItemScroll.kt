// Stand-in for Hex Casting's ItemScroll: a scroll that may name a great spell's action (NBT "op_id").
package at.petrak.hexcasting.common.items.storage

import net.minecraft.class_1792

open class ItemScroll(properties: class_1792.class_1793) : class_1792(properties)
