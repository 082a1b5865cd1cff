// Stand-in for Hex Casting's IXplatAbstractions: the platform's copies of Hex Casting's registries.
package at.petrak.hexcasting.xplat

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import at.petrak.hexcasting.common.lib.HexRegistries
import net.minecraft.class_2370
import net.minecraft.class_2378

interface IXplatAbstractions {
    /** Every action, by id. */
    val actionRegistry: class_2378<ActionRegistryEntry>

    companion object {
        @JvmField
        val INSTANCE: IXplatAbstractions = object : IXplatAbstractions {
            override val actionRegistry: class_2378<ActionRegistryEntry> = class_2370(HexRegistries.ACTION)
        }
    }
}
