/*
 * Picks the nearest living entity that isThreat accepts within radius of the mob's box, then flees
 * six blocks from its position every tick. The target is kept until it fails method_5805, with no
 * distance limit, and method_6270 clears it and calls method_6340.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352

/**
 * Flees from the nearest living entity matched by [isThreat]. Starts only on a one-in-ten chance per check.
 */
class ShunGoal(
    private val mob: class_1308,
    private val radius: Double,
    private val isThreat: (class_1309) -> Boolean,
) : class_1352(), HexloveGoal {
    private var threat: class_1309? = null

    init {
        // Hopping mobs claim field_18406 alone; all others claim field_18405 as well.
        method_6265(
            if (mob.hopsInsteadOfWalking()) EnumSet.of(class_1352.class_4134.field_18406)
            else EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
        )
    }

    override fun method_6264(): Boolean {
        if (mob.method_6051().method_43048(10) != 0) return false
        val level = mob.method_37908()
        val found = level.method_8390(class_1309::class.java, mob.method_5829().method_1014(radius)) {
            it !== mob && it.method_5805() && isThreat(it)
        }
        // threat is overwritten even when nothing matches, so a failed check leaves it null.
        threat = found.minByOrNull { it.method_5858(mob) }
        return threat != null
    }

    override fun method_6266(): Boolean = threat?.method_5805() ?: false

    override fun method_6270() {
        threat = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val from = threat ?: return
        mob.fleeFrom(from.method_23317(), from.method_23321(), FLEE_DISTANCE, FLEE_SPEED)
    }

    private companion object {
        const val FLEE_DISTANCE = 6.0
        const val FLEE_SPEED = 1.25
    }
}
