// Stand-in for Hex Casting's HexMobEffects: the Hex Casting effects this project uses.
package at.petrak.hexcasting.common.lib

import net.minecraft.class_1291
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_4081
import net.minecraft.class_7923

object HexMobEffects {
    /** Lets the affected caster draw on a larger pattern grid. */
    @JvmField val ENLARGE_GRID: class_1291 = class_2378.method_10230(class_7923.field_41174,
        class_2960("hexcasting", "enlarge_grid"), object : class_1291(class_4081.field_18271, 0xC875FF) {})
}
