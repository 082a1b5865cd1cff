/*
 * Fires launchAtWithBody at the nearest selectable player within 16 blocks after every 40 ticks of
 * aiming. Continuing requires the target to still be a class_1657 that passes method_5805, is
 * neither method_7325 nor field_7480, and stays within 16 blocks.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_1657

class SnipeGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var target: class_1309? = null
    private var drawTicks: Int = 0

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18406))
    }

    override fun method_6264(): Boolean {
        target = mob.nearestSelectablePlayer(SNIPE_RADIUS)
        return target != null
    }

    override fun method_6266(): Boolean {
        val current = target ?: return false
        return current.method_5805() && current is class_1657 && current.method_7325().not() && current.method_31549().field_7480.not() && mob.method_5858(current) <= SNIPE_RADIUS * SNIPE_RADIUS
    }

    override fun method_6270() {
        target = null
        // Resetting here makes an interrupted draw start over from zero.
        drawTicks = 0
    }

    override fun method_6268() {
        val victim = target ?: return
        mob.method_5988().method_6226(victim, 30f, 30f)
        // Ticks 1 to 39 only aim; on the 40th the counter resets and the shot fires.
        drawTicks++
        if (drawTicks < DRAW_TICKS) return
        drawTicks = 0
        mob.launchAtWithBody(victim)
    }

    private companion object {
        const val SNIPE_RADIUS = 16.0
        const val DRAW_TICKS = 40
    }
}
