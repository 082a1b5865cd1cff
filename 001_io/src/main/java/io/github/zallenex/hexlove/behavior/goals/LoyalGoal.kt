package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import java.util.UUID

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1352.class_4134
import net.minecraft.class_1657
import net.minecraft.class_3218

/**
 * Follows the owner player while both are in the same world, closing
 * in whenever the owner is farther than [FOLLOW_DISTANCE] blocks away.
 */
class LoyalGoal(
    private val mob: class_1308,
    private val ownerId: UUID
) : class_1352(), HexloveGoal {

    private var owner: class_1657? = null

    init {
        method_6265(if (mob.hopsInsteadOfWalking())
            EnumSet.of(class_4134.field_18406)
        else
            EnumSet.of(class_4134.field_18405, class_4134.field_18406))
    }

    private companion object {
        const val FOLLOW_DISTANCE = 3.0 // blocks
    }

    override fun method_6264(): Boolean {
        val level = mob.method_37908()
        // The owner is looked up through the server's player list, so this goal only starts on a
        // class_3218 level.
        if (level !is class_3218) return false
        val server = level.method_8503() ?: return false
        // Re-resolved by UUID on every start check; the goal does not start when method_14602
        // returns null.
        owner = server.method_3760().method_14602(ownerId)
        val current = owner ?: return false
        // Same-world is checked here; method_6266 afterwards checks that the owner is alive and
        // still in the same world.
        return current.method_37908() === mob.method_37908()
    }

    override fun method_6266(): Boolean {
        return owner?.let { it.method_5805() && it.method_37908() === mob.method_37908() } ?: false
    }

    override fun method_6270() {
        owner = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val current = owner ?: return
        mob.method_5988().method_6226(current, 30f, 30f)
        val distSq = mob.method_5858(current)
        // 9.0 is FOLLOW_DISTANCE squared; change them together.
        if (distSq > 9.0) {
            mob.pursue(current, 1.0)
        } else {
            mob.method_5942().method_6340()
        }
    }
}
