// Stand-in for Hex Casting's ScrungledPatternsSave: the patterns of the per-world actions, scrambled once per world.
package at.petrak.hexcasting.server

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import at.petrak.hexcasting.api.casting.math.HexDir
import at.petrak.hexcasting.api.mod.HexTags
import at.petrak.hexcasting.xplat.IXplatAbstractions
import net.minecraft.class_3218
import net.minecraft.class_5321
import java.util.WeakHashMap
import kotlin.random.Random

class ScrungledPatternsSave(
    /** Per-world signature → the action it invokes. */
    private val lookup: MutableMap<String, PerWorldEntry>,
    /** Action → its per-world signature. */
    private val reverseLookup: MutableMap<class_5321<ActionRegistryEntry>, String>,
) {
    /** A per-world action and the direction its scrambled pattern starts in. */
    data class PerWorldEntry(val key: class_5321<ActionRegistryEntry>, val canonicalStartDir: HexDir)

    fun lookup(signature: String): PerWorldEntry? = lookup[signature]

    /** The per-world signature of [key] with its entry, or null when the action has none in this world. */
    fun lookupReverse(key: class_5321<ActionRegistryEntry>): Pair<String, PerWorldEntry>? =
        reverseLookup[key]?.let { sig -> lookup[sig]?.let { sig to it } }

    companion object {
        private val SAVES = WeakHashMap<class_3218, ScrungledPatternsSave>()

        /** The save kept on [overworld], scrambled the first time it is opened. */
        @JvmStatic
        fun open(overworld: class_3218): ScrungledPatternsSave = SAVES.getOrPut(overworld) { createFromScratch(Random.Default) }

        /** Gives every action tagged per-world (by entry or by key) a fresh pattern that no other action uses. */
        @JvmStatic
        fun createFromScratch(random: Random): ScrungledPatternsSave {
            val registry = IXplatAbstractions.INSTANCE.actionRegistry
            val taken = registry.map { it.prototype.anglesSignature() }.toMutableSet()
            val lookup = HashMap<String, PerWorldEntry>()
            val reverse = HashMap<class_5321<ActionRegistryEntry>, String>()
            for ((key, entry) in registry.method_29722().sortedBy { it.key.method_29177().toString() }) {
                val tag = HexTags.Actions.PER_WORLD_PATTERN
                if (!tag.contains(entry) && !tag.contains(key)) continue
                var signature: String
                do {
                    signature = (1..random.nextInt(6, 11)).map { "wedsaq"[random.nextInt(6)] }.joinToString("")
                } while (!taken.add(signature))
                lookup[signature] = PerWorldEntry(key, HexDir.entries[random.nextInt(HexDir.entries.size)])
                reverse[key] = signature
            }
            return ScrungledPatternsSave(lookup, reverse)
        }
    }
}
