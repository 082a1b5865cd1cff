// Stand-in for Hex Casting's HexRegistries: the keys of Hex Casting's own registries.
package at.petrak.hexcasting.common.lib

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_5321

object HexRegistries {
    @JvmField
    val ACTION: class_5321<class_2378<ActionRegistryEntry>> = class_5321.method_29180(class_2960("hexcasting", "action"))
}
