/*
 * Exposes mutable per-world pattern maps keyed by string, their reverse keyed by action key, and a
 * backfilled flag with its setter.
 */
package io.github.zallenex.hexlove.world

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import at.petrak.hexcasting.server.ScrungledPatternsSave
import net.minecraft.class_5321

interface PerWorldPatternAccess {
    fun hexloveLookup(): MutableMap<String, ScrungledPatternsSave.PerWorldEntry>
    fun hexloveReverseLookup(): MutableMap<class_5321<ActionRegistryEntry>, String>
    fun hexloveBackfilled(): Boolean
    fun hexloveMarkBackfilled()
}
