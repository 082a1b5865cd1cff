/*
 * Answers whether a candidate's entity type counts as prey for a donor id, using a fixed table
 * keyed by the lowercased id path. Donors missing from the table never match anything.
 */
package io.github.zallenex.hexlove.soul

import net.minecraft.class_1309
import net.minecraft.class_2960
import net.minecraft.class_7923

object ThreadPrey {
    private val TABLE: Map<String, Set<String>> = mapOf(
        "wolf" to setOf("sheep", "rabbit", "fox", "chicken", "skeleton", "stray"),
        "chimera" to setOf("pig", "cow", "sheep"),
        "cat" to setOf("rabbit", "chicken", "tadpole"),
        "ocelot" to setOf("rabbit", "chicken", "tadpole"),
        "fox" to setOf("chicken", "rabbit", "cod", "salmon"),
        "polar_bear" to setOf("cod", "salmon", "fox"),
        "axolotl" to setOf("cod", "salmon", "tropical_fish", "pufferfish", "squid", "glow_squid", "tadpole"),
        "frog" to setOf("slime", "magma_cube"),
    )

    fun matches(donorId: class_2960, candidate: class_1309): Boolean {
        val prey = TABLE[donorId.method_12832().lowercase()] ?: return false
        // Only the path of the candidate's registry id is compared, so namespaces are ignored on
        // both sides: a donor "x:wolf" matches any type whose path is "sheep".
        return class_7923.field_41177.method_10221(candidate.method_5864()).method_12832().lowercase() in prey
    }
}
