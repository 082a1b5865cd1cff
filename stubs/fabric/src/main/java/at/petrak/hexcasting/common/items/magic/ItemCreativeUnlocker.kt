// Stand-in for Hex Casting's ItemCreativeUnlocker: the creative item that unlocks everything when used up.
package at.petrak.hexcasting.common.items.magic

import net.minecraft.class_1309
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1937

open class ItemCreativeUnlocker(properties: class_1792.class_1793) : class_1792(properties) {
    /** Used up: an item's own finish. */
    override fun method_7861(stack: class_1799, level: class_1937, consumer: class_1309): class_1799 =
        super.method_7861(stack, level, consumer)
}
