package io.github.zallenex.hexlove.behavior.goals

import java.util.UUID

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_3218

/**
 * A [HuntGoal] that turns the mob's violence onto whoever threatens its owner: whatever last hurt
 * the owner, whatever the owner last attacked, or any mob currently targeting the owner.
 */
class DefendOwnerGoal(mob: class_1308, private val ownerId: UUID) : HuntGoal(
    mob,
    DEFEND_RADIUS,
    { candidate -> matchesThreatToOwner(candidate, ownerId, mob) },
) {
    private companion object {
        // Search radius for threats, in blocks.
        private const val DEFEND_RADIUS = 16.0

        /**
         * `true` if [candidate] is a threat to the online owner [ownerId] in the same level as [self]:
         * the owner's last attacker, the owner's last target, or a mob targeting the owner. Never the
         * mob itself, a dead entity, a spectator or invulnerable player, or the owner.
         */
        fun matchesThreatToOwner(candidate: class_1309, ownerId: UUID, self: class_1308): Boolean {
            // This runs once per candidate in the search box. The cheap per-candidate checks come
            // before the server and player-list lookup.
            if (candidate === self) return false
            if (!candidate.method_5805()) return false
            if (candidate is class_1657
                && (candidate.method_7325() || candidate.method_31549().field_7480)
            ) return false
            if (candidate is class_1657 && candidate.method_5667() == ownerId) return false // owner themself
            // Without a server level, or if the player list has no entry for ownerId, nothing
            // counts as a threat.
            val owner = self.method_37908()
                .let { it as? class_3218 }
                ?.method_8503()
                ?.let { it.method_3760().method_14602(ownerId) } ?: return false
            // If the owner is in another level, nothing matches, even the entity the owner last
            // fought.
            if (owner.method_37908() !== self.method_37908()) return false
            // These are identity comparisons, so only that exact entity instance counts.
            if (owner.method_6065() === candidate) return true
            if (owner.method_6052() === candidate) return true
            if (candidate is class_1308 && candidate.method_5968() === owner) return true
            return false
        }
    }
}
