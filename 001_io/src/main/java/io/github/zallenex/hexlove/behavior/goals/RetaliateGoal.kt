/*
 * Makes the mob chase whatever last hurt it, ignoring itself, dead attackers and spectator or
 * creative players. The start check records the attacker and fills a memory counter. Each continue
 * check counts that memory down and refills it while the same attacker is still the recorded one,
 * so the goal lapses after about 400 checks without a new hit. Each tick steers the mob by
 * distance, then strikes or launches when the cooldown allows.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import kotlin.math.sqrt
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_1657

/**
 * Turns on whatever last hurt the mob and chases it while the memory lasts. Melee bodies
 * strike within reach; ranged bodies keep a step of distance and launch.
 */
class RetaliateGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var target: class_1309? = null
    /**
     * Counts down once per continue check, and zero ends the goal: from 400 the goal survives 399
     * checks and ends on the 400th.
     */
    private var memory = 0
    /**
     * Ticks until the next strike or launch. It counts down only in tick, and stop leaves it
     * unchanged.
     */
    private var cooldown = 0

    init {
        // Hopping bodies claim only the look control, while walkers claim both movement and look.
        method_6265(
            if (mob.hopsInsteadOfWalking()) {
                EnumSet.of(class_1352.class_4134.field_18406)
            } else {
                EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
            }
        )
    }

    override fun method_6264(): Boolean {
        val attacker = mob.method_6065() ?: return false
        if (!attacker.method_5805() || attacker === mob) return false
        if (attacker is class_1657 && (attacker.method_7325() || attacker.method_31549().field_7480)) return false
        target = attacker
        memory = MAX_MEMORY_TICKS
        return true
    }

    override fun method_6266(): Boolean {
        val t = target ?: return false
        if (!t.method_5805()) return false
        if (t is class_1657 && (t.method_7325() || t.method_31549().field_7480)) return false
        // Being hurt by the target again refreshes the memory to pursue with.
        if (mob.method_6065() === t) {
            memory = MAX_MEMORY_TICKS
        }
        memory -= 1
        return memory > 0
    }

    override fun method_6270() {
        target = null
        memory = 0
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val victim = target ?: return
        mob.method_5988().method_6226(victim, 30f, 30f)
        val distSqr = mob.method_5858(victim)
        // Touch distance is the sum of both widths. For example, widths of 0.6 and 0.6 give a
        // reach of 1.2, compared squared as 1.44.
        val reach = mob.method_17681() + victim.method_17681()
        val reachSqr = reach * reach
        val ranged = mob.hasRangedBody()

        // Ranged bodies back off inside 6 blocks, hold still between 12 and 16 blocks, and pursue
        // otherwise (between 6 and 12, or beyond 16). Melee bodies always pursue.
        when {
            ranged && distSqr < 6.0 * 6.0 -> retreatFrom(victim)
            ranged && distSqr in (12.0 * 12.0)..(16.0 * 16.0) -> mob.method_5942().method_6340()
            else -> mob.pursue(victim, 1.05)
        }

        // While cooling down, movement above still runs but no attack is tried.
        if (cooldown > 0) {
            cooldown -= 1
            return
        }
        when {
            // A strike within reach comes first even for ranged bodies and waits 20 ticks. A
            // launch waits 40 ticks, and a failed launch sets no wait, so it is retried next tick.
            distSqr <= reachSqr -> {
                mob.strikeWithBody(victim)
                cooldown = 20
            }
            ranged -> if (mob.launchAtWithBody(victim)) cooldown = 40
        }
    }

    /**
     * Moves 5 blocks further along the horizontal line away from the victim, at speed 1.1. The
     * 0.01 floor avoids dividing by zero when both stand on the same spot.
     */
    private fun retreatFrom(victim: class_1309) {
        val dx = mob.method_23317() - victim.method_23317()
        val dz = mob.method_23321() - victim.method_23321()
        val length = sqrt(dx * dx + dz * dz).coerceAtLeast(0.01)
        mob.method_5942().method_6337(
            mob.method_23317() + dx / length * 5.0,
            mob.method_23318(),
            mob.method_23321() + dz / length * 5.0,
            1.1,
        )
    }

    private companion object {
        const val MAX_MEMORY_TICKS = 400 // Twenty seconds without a new reason to fight.
        const val RANGED_DETECT = 16.0
    }
}
