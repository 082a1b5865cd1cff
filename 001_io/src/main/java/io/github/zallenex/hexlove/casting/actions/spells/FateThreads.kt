package io.github.zallenex.hexlove.casting.actions.spells

import java.util.UUID

/**
 * Pure helper: the harem members, love target and spouse linked to a subject, without the
 * subject itself.
 */
object FateThreads {
    fun candidates(subject: UUID, haremMembers: Set<UUID>, loveTarget: UUID?, spouse: UUID?): Set<UUID> {
        val out = LinkedHashSet<UUID>()
        out.addAll(haremMembers)
        loveTarget?.let(out::add)
        spouse?.let(out::add)
        // Removed last, so the subject is dropped whether it came from harem, love target or
        // spouse.
        out.remove(subject)
        return out
    }
}
