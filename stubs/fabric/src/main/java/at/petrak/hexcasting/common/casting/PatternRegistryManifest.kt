// Stand-in for Hex Casting's PatternRegistryManifest: looks up the pattern an action has in a given world.
package at.petrak.hexcasting.common.casting

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.server.ScrungledPatternsSave
import net.minecraft.class_3218
import net.minecraft.class_5321

object PatternRegistryManifest {
    /** The per-world pattern of [key] in [level]'s world, or null when the action has none there. */
    @JvmStatic
    fun getCanonicalStrokesPerWorld(key: class_5321<ActionRegistryEntry>, level: class_3218): HexPattern? {
        val overworld = level.method_8503()?.method_30002() ?: level
        return ScrungledPatternsSave.open(overworld).lookupReverse(key)?.let { (sig, entry) -> HexPattern(entry.canonicalStartDir, sig) }
    }
}
