// Stand-in for Hex Casting's ItemCreativeUnlocker: the creative item that unlocks everything when used up.
package at.petrak.hexcasting.common.items.magic

import net.minecraft.class_1792

open class ItemCreativeUnlocker(properties: class_1792.class_1793) : class_1792(properties)
