package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352

/**
 * Moves toward an ideal target resolved by the caller each time the goal starts.
 * Within [STOP_DISTANCE_SQUARED] of the ideal the goal holds position and faces it;
 * otherwise it re-paths every [REPATH_INTERVAL] ticks, falling back to direct
 * movement when no path is found.
 */
class PhantomIdealGoal(
    private val mob: class_1308,
    private val idealSupplier: () -> class_1309?,
    private val speedSupplier: () -> Double,
) : class_1352(), HexloveGoal {
    private var ideal: class_1309? = null
    private var repathCooldown = 0

    /**
     * Hopping mobs claim one control flag and other mobs claim both, so hoppers leave the other
     * flag free for other goals.
     */
    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) EnumSet.of(class_1352.class_4134.field_18406)
            else EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
        )
    }

    override fun method_6264(): Boolean {
        // A null from the supplier returns before the assignment, so nothing is stored and the
        // goal does not start.
        ideal = idealSupplier() ?: return false
        return true
    }

    override fun method_6266(): Boolean {
        // The supplier is not asked again while running, so a new ideal only takes effect after
        // the goal stops and starts again.
        return ideal?.method_5805() == true
    }

    override fun method_6269() {
        repathCooldown = 0
    }

    override fun method_6270() {
        ideal = null
        repathCooldown = 0
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val target = ideal ?: return
        mob.method_5988().method_6226(target, 30f, 30f)
        // 4.0 squared is 2 blocks. Resetting the cooldown here makes the goal re-path on the first
        // tick after leaving that radius.
        if (mob.method_5858(target) <= STOP_DISTANCE_SQUARED) {
            mob.method_5942().method_6340()
            repathCooldown = 0
            return
        }
        val speed = speedSupplier()
        // Hoppers call pursue every tick and never use the re-path cooldown.
        if (mob.hopsInsteadOfWalking()) {
            mob.pursue(target, speed)
            return
        }
        if (repathCooldown > 0) {
            repathCooldown--
            return
        }
        // The cooldown is set before the path attempt, so a failed path also waits. With a value
        // of 10, paths are requested every 11th tick.
        repathCooldown = REPATH_INTERVAL
        if (!mob.method_5942().method_6335(target, speed)) {
            mob.method_5962().method_6239(target.method_23317(), target.method_23318(), target.method_23321(), speed)
        }
    }

    private companion object {
        const val STOP_DISTANCE_SQUARED = 4.0
        const val REPATH_INTERVAL = 10
    }
}
