package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1352.class_4134
import net.minecraft.class_243

/**
 * A gentle idle drift that never fights.
 *
 *  - Every 60-179 ticks the mob rolls for an idle action:
 *      * 2/6 chance: look at the nearest player within 8 blocks
 *      * 2/6 chance: slow stroll to a spot up to 1.2 blocks away on each axis
 *      * 2/6 chance: hold still (the hold itself is the idle)
 *  - Goal runs continuously.
 */
class HollowIdleGoal(private val mob: class_1308) : class_1352(), HexloveGoal {

    private var timer = 0
    private var strollTarget: class_243? = null

    init {
        method_6265(if (mob.hopsInsteadOfWalking())
            EnumSet.of(class_4134.field_18406)
        else
            EnumSet.of(class_4134.field_18405, class_4134.field_18406))
    }

    override fun method_6264(): Boolean = true
    override fun method_6266(): Boolean = true

    override fun method_6270() {
        mob.method_5942().method_6340()
        strollTarget = null
        timer = 0
    }

    override fun method_6268() {
        // Keep the idle mob out of combat: drop its target and its attacker.
        mob.method_5980(null)
        mob.method_6015(null)
        strollTarget?.let { target ->
            val dx = mob.method_23317() - target.field_1352
            val dz = mob.method_23321() - target.field_1350
            // Within about 0.39 blocks (0.15 is that distance squared), or once method_23966
            // returns false, the stroll ends and the path is dropped.
            if (dx * dx + dz * dz < 0.15 || !mob.method_5942().method_23966()) {
                strollTarget = null
                mob.method_5942().method_6340()
            }
        }

        // The stroll check above runs every tick; only the roll below waits for the timer.
        if (timer > 0) {
            timer--
            return
        }

        val rng = mob.method_6051()
        val pick = rng.method_43048(6)
        // 60 plus 0-119 gives a wait of 60-179 ticks before the next roll.
        timer = 60 + rng.method_43048(120)

        // pick 0-1 looks, 2-3 strolls, 4-5 holds still.
        when {
            pick < 2 -> {
                val nearest = mob.method_37908().method_18460(mob, 8.0)
                if (nearest != null) {
                    mob.method_5988().method_6226(nearest, 30f, 30f)
                }
            }
            pick < 4 -> {
                // (u - 0.5) * 2.4 spreads each offset over -1.2 to 1.2 blocks.
                val dx = (rng.method_43058() - 0.5) * 2.4
                val dz = (rng.method_43058() - 0.5) * 2.4
                val dest = class_243(mob.method_23317() + dx, mob.method_23318(), mob.method_23321() + dz)
                // strollTarget stays null if method_6337 returns false, so the check above has
                // nothing to track.
                if (mob.method_5942().method_6337(dest.field_1352, dest.field_1351, dest.field_1350, 0.35)) {
                    strollTarget = dest
                }
            }
            else -> Unit
        }
    }
}
