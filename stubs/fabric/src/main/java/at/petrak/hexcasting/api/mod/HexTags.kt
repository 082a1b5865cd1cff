// Stand-in for Hex Casting's HexTags: the action tags that mark great spells and per-world patterns.
package at.petrak.hexcasting.api.mod

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import at.petrak.hexcasting.common.lib.HexRegistries
import net.minecraft.class_2960
import net.minecraft.class_6862

object HexTags {
    object Actions {
        /** Actions whose pattern is scrambled differently in every world. */
        @JvmField val PER_WORLD_PATTERN = tag("per_world_pattern")
        @JvmField val REQUIRES_ENLIGHTENMENT = tag("requires_enlightenment")
        @JvmField val CAN_START_ENLIGHTEN = tag("can_start_enlighten")

        private fun tag(name: String): class_6862<ActionRegistryEntry> =
            class_6862.method_40092(HexRegistries.ACTION, class_2960("hexcasting", name))
    }
}
