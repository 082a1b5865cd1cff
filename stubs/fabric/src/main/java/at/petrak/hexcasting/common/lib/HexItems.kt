// Stand-in for Hex Casting's HexItems: the Hex Casting items this project uses, registered under hexcasting ids.
package at.petrak.hexcasting.common.lib

import net.minecraft.class_1792
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_7923

object HexItems {
    /** Ground amethyst: the caster's media, one dust at a time. */
    @JvmField val AMETHYST_DUST: class_1792 = register("amethyst_dust", class_1792(class_1792.class_1793()))

    private fun <T : class_1792> register(name: String, item: T): T =
        class_2378.method_10230(class_7923.field_41178, class_2960("hexcasting", name), item)
}
