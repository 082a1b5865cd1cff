package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import kotlin.math.sqrt
import kotlin.ranges.coerceAtLeast

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_1352.class_4134

/**
 * Generic predator → nearest-quarry hunt loop. Chase, land a strike on
 * contact, launch a signature blow from range.
 *
 * Mobs with a ranged body back off when the quarry is closer than
 * [TOO_CLOSE_FOR_RANGED] blocks and hold position between
 * [COMFORTABLE_RANGE] blocks and the hunt radius.
 */
open class HuntGoal(
    protected val mob: class_1308,
    private val radius: Double,
    private val isQuarry: (class_1309) -> Boolean
) : class_1352(), HexloveGoal {

    protected var target: class_1309? = null
    private var cooldown = 0

    init {
        method_6265(if (mob.hopsInsteadOfWalking())
            EnumSet.of(class_4134.field_18406)
        else
            EnumSet.of(class_4134.field_18405, class_4134.field_18406))
    }

    override fun method_6264(): Boolean {
        // Scans for quarry on only about one call in ten, which spreads the entity search out.
        if (mob.method_6051().method_43048(10) != 0) return false
        val world = mob.method_37908()
        val box = mob.method_5829().method_1014(radius)
        target = world.method_8390(class_1309::class.java, box) { e ->
            e !== mob && e.method_5805() && isQuarry(e)
        }.minByOrNull { it.method_5858(mob) }
        return target != null
    }

    override fun method_6266(): Boolean {
        val t = target ?: return false
        return t.method_5805() && isQuarry(t)
    }

    override fun method_6270() {
        target = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val t = target ?: return
        mob.method_5988().method_6226(t, 30f, 30f)

        // Ranged attackers back off when too close and hold position
        // inside their comfortable band; otherwise close the gap.
        val dist = mob.method_5858(t)
        // dist is squared, so reach is squared too; e.g. method_17681 values 0.6 and 1.4 give
        // reach 2.0, reachSq 4.0.
        val reach = mob.method_17681() + t.method_17681()
        val reachSq = reach * reach
        val ranged = mob.hasRangedBody()
        when {
            // Thresholds are squared: under 36 retreats, 144 up to radius squared holds. Between
            // 36 and 144, or beyond radius, the mob pursues; with radius under 12 the hold band is
            // empty.
            ranged && dist < TOO_CLOSE_FOR_RANGED * TOO_CLOSE_FOR_RANGED -> retreatFrom(t)
            ranged && dist in COMFORTABLE_RANGE * COMFORTABLE_RANGE..radius * radius -> mob.method_5942().method_6340()
            else -> mob.pursue(t, CHASE_SPEED)
        }

        // cooldown counts down only while this goal ticks and is not reset in method_6270, so it
        // carries into the next hunt.
        if (cooldown > 0) {
            cooldown--
            return
        }
        when {
            // A contact strike wins over a ranged launch on the same tick.
            dist <= reachSq -> {
                mob.strikeWithBody(t)
                cooldown = STRIKE_COOLDOWN
            }
            // The cooldown is set only when the launch returns true, so a failed launch is retried
            // next tick.
            ranged && mob.launchAtWithBody(t) -> cooldown = RANGED_COOLDOWN
        }
    }

    /** Back off 5 blocks directly away from the target. */
    private fun retreatFrom(t: class_1309) {
        val dx = mob.method_23317() - t.method_23317()
        val dz = mob.method_23321() - t.method_23321()
        // The 0.01 floor avoids dividing by zero when both share an x/z position; e.g. dx 3, dz 4
        // gives len 5 and a point 3 and 4 blocks further out.
        val len = sqrt(dx * dx + dz * dz).coerceAtLeast(0.01)
        val away = 5.0
        mob.method_5942().method_6337(
            mob.method_23317() + dx / len * away,
            mob.method_23318(),
            mob.method_23321() + dz / len * away,
            1.1
        )
    }

    private companion object {
        const val CHASE_SPEED = 1.05
        const val STRIKE_COOLDOWN = 20
        const val RANGED_COOLDOWN = 40
        const val TOO_CLOSE_FOR_RANGED = 6.0 // blocks
        const val COMFORTABLE_RANGE = 12.0 // blocks
    }
}
