package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import kotlin.math.sqrt
import net.minecraft.class_1268
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_1657
import net.minecraft.class_2398
import net.minecraft.class_3218

/**
 * Keeps the mob at a middle distance from the nearest selectable player and looses a
 * volley every [DRAW_TICKS] ticks.
 */
class RangedVolleyGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var target: class_1309? = null
    private var drawTicks = 0

    /**
     * Hopping bodies claim one control flag and all others claim both, so no other goal drives the
     * same controls while this one runs.
     */
    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) {
                EnumSet.of(class_1352.class_4134.field_18406)
            } else {
                EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
            }
        )
    }

    override fun method_6264(): Boolean {
        target = mob.nearestSelectablePlayer(DETECT_RADIUS)
        return target != null
    }

    override fun method_6266(): Boolean {
        // Stops once the target dies, is not a player, or fails the spectator and ability checks.
        val t = target ?: return false
        if (!t.method_5805()) return false
        return t is class_1657 && !t.method_7325() && !t.method_31549().field_7480
    }

    override fun method_6270() {
        target = null
        drawTicks = 0
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val victim = target ?: return
        mob.method_5988().method_6226(victim, 30f, 30f)
        // Squared distance is compared with squared bounds. Under 36 (6 blocks) the mob backs off,
        // over 225 (15 blocks) it closes in, and in between it holds.
        val distSqr = mob.method_5858(victim)
        when {
            distSqr < TOO_CLOSE * TOO_CLOSE -> retreatFrom(victim) // Back up to ideal range.
            distSqr > TOO_FAR * TOO_FAR -> mob.pursue(victim, APPROACH_SPEED) // Close the gap.
            else -> mob.method_5942().method_6340() // Hold the angle.
        }

        // The draw count keeps running during movement, so the cadence is the same whether backing
        // up, chasing or holding. On the 40th tick it resets and one volley goes out.
        drawTicks += 1
        if (drawTicks < DRAW_TICKS) return
        drawTicks = 0
        loose(victim)
    }

    /** Step backward along the line away from the target, keeping it in view. */
    private fun retreatFrom(victim: class_1309) {
        val dx = mob.method_23317() - victim.method_23317()
        val dz = mob.method_23321() - victim.method_23321()
        // The 0.01 floor avoids dividing by zero when both stand on the same spot, and the
        // destination is then the mob's own position. Example: 3 blocks east of the target gives a
        // point 5 blocks further east.
        val length = sqrt(dx * dx + dz * dz).coerceAtLeast(0.01)
        val awayX = mob.method_23317() + dx / length * RETREAT_DISTANCE
        val awayZ = mob.method_23321() + dz / length * RETREAT_DISTANCE
        mob.method_5942().method_6337(awayX, mob.method_23318(), awayZ, RETREAT_SPEED)
    }

    /** Launch with the body's own projectile if it has one, else swing and puff smoke. */
    private fun loose(victim: class_1309) {
        // A successful body launch skips the swing and the smoke.
        if (mob.launchAtWithBody(victim)) return

        mob.method_6104(class_1268.field_5808)
        // Smoke is sent only on a server level. Elsewhere the swing is all that happens.
        val level = mob.method_37908() as? class_3218 ?: return
        // The "loose": a puff of smoke trailing the shot.
        level.method_14199(
            class_2398.field_11251,
            mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.75, mob.method_23321(),
            2, 0.1, 0.05, 0.1, 0.0,
        )
    }

    private companion object {
        const val DETECT_RADIUS = 16.0
        const val TOO_CLOSE = 6.0
        const val TOO_FAR = 15.0
        const val RETREAT_DISTANCE = 5.0
        const val RETREAT_SPEED = 1.1
        const val APPROACH_SPEED = 0.95
        const val DRAW_TICKS = 40 // One loose every two seconds.
        const val ARROW_SPEED = 1.6f
        const val ARROW_SPREAD = 6f
    }
}
