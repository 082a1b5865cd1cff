/*
 * Makes the mob back away from the nearest player within eight blocks who is facing it. The check
 * method scans for such a player and stores it in gazer; method_6266 reruns that same scan, so the
 * flinch lasts only while someone keeps staring. Each tick flees from the gazer and turns the
 * mob's head toward a point beyond the mob, away from the player.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1657

/** Flinches away from the nearest player who is looking at the mob. */
class ShunGazeGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var gazer: class_1657? = null

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406))
    }

    /**
     * The assignment lambda runs only after the squared distance tests under 64, so gazer is set
     * just for a gazer within eight blocks.
     */
    override fun method_6264(): Boolean = findGazer()?.let { player ->
        (player.method_5858(mob) < GAZE_RADIUS * GAZE_RADIUS) && { gazer = player; true }()
    } ?: false

    override fun method_6266(): Boolean = method_6264()

    override fun method_6270() {
        gazer = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val player = gazer ?: return
        mob.fleeFrom(player.method_23317(), player.method_23321(), FLINCH_DISTANCE, FLINCH_SPEED)
        // The head target lies FLINCH_DISTANCE past the mob on the player-to-mob line: mob at x=10
        // and player at x=0 give a target x of 14.
        val (dx, dz) = (mob.method_23317() - player.method_23317()) to (mob.method_23321() - player.method_23321())
        val length = hypot(dx, dz).coerceAtLeast(0.01)
        mob.method_5988().method_6230(mob.method_23317() + dx / length * FLINCH_DISTANCE, mob.method_23318() + mob.method_5751(), mob.method_23321() + dz / length * FLINCH_DISTANCE, 60f, 60f)
    }

    private fun findGazer(): class_1657? = mob.method_37908().method_8390(class_1657::class.java, mob.method_5829().method_1014(12.0)) { player ->
        player.method_5805() && lookingAt(player, mob)
    }.minByOrNull { it.method_5858(mob) }

    /**
     * Takes the dot product of the horizontal unit vector from player to target with the yaw-based
     * look vector; above 0.9 means within about 26 degrees. Length is floored at 0.01 so equal
     * positions don't divide by zero.
     */
    private fun lookingAt(player: class_1657, target: class_1308): Boolean {
        val (vx, vz) = (target.method_23317() - player.method_23317()) to (target.method_23321() - player.method_23321())
        val length = hypot(vx, vz).coerceAtLeast(0.01)
        val lookX = -sin(Math.toRadians(player.method_36454().toDouble()))
        val lookZ = cos(Math.toRadians(player.method_36454().toDouble()))
        return (vx / length) * lookX + (vz / length) * lookZ > 0.9
    }

    private companion object {
        const val GAZE_RADIUS = 8.0
        const val FLINCH_DISTANCE = 4.0
        const val FLINCH_SPEED = 1.1
    }
}
