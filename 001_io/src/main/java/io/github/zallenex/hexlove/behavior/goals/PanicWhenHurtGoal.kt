/*
 * When the mob has an attacker, it records where that attacker stood, clears the attacker
 * reference and flees from that fixed spot for a set number of ticks; each tick counts down,
 * clears the mob's target and sometimes repaths, and stopping zeroes the count and halts
 * navigation.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1352.class_4134

/**
 * Flee-and-repath when the entity takes a hit: runs away from where the
 * attacker stood for [PANIC_TICKS] ticks, repathing every
 * [REPATH_INTERVAL] ticks.
 */
class PanicWhenHurtGoal(private val mob: class_1308) : class_1352(), HexloveGoal {

    private var fleeTicks = 0
    private var fromX = 0.0
    private var fromZ = 0.0

    init {
        method_6265(if (mob.hopsInsteadOfWalking())
            EnumSet.of(class_4134.field_18406)
        else
            EnumSet.of(class_4134.field_18405, class_4134.field_18406))
    }

    private companion object {
        const val PANIC_TICKS = 80
        const val REPATH_INTERVAL = 10
        const val FLEE_DISTANCE = 8.0
        const val FLEE_SPEED = 1.4
    }

    override fun method_6264(): Boolean {
        val attacker = mob.method_6065() ?: return false
        // Only the attacker's position is kept, so the flee point stays put even if the attacker
        // moves on.
        fromX = attacker.method_23317(); fromZ = attacker.method_23321()
        fleeTicks = PANIC_TICKS
        mob.method_6015(null)
        return true
    }

    override fun method_6266(): Boolean = fleeTicks > 0

    override fun method_6270() {
        fleeTicks = 0
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        fleeTicks--
        mob.method_5980(null)
        // Starting from 80, the first repath fires at 70, then 60 down to 0, so none happens on
        // the starting tick.
        if (fleeTicks % REPATH_INTERVAL == 0) {
            mob.fleeFrom(fromX, fromZ, FLEE_DISTANCE, FLEE_SPEED)
        }
    }
}
