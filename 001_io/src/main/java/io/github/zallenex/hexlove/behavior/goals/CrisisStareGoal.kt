package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

import net.minecraft.class_1308
import net.minecraft.class_1352

/**
 * An empty stare. Each tick the mob looks at a fixed point a little ahead of where its body faces,
 * below eye level, so its gaze stays on the ground in front of it.
 */
class CrisisStareGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    init { method_6265(EnumSet.of(class_1352.class_4134.field_18406)) }

    /**
     * Unconditional, so the goal may always start and never ends by its own choice.
     */
    override fun method_6264() = true
    override fun method_6266() = true

    override fun method_6268() {
        // Yaw in degrees to radians. A yaw of 0 puts the point 2 blocks along +z, and a yaw of 90
        // puts it 2 blocks along -x.
        val ahead = mob.method_36454().toDouble() * PI / 180 // toward where the body is facing
        val targetX = mob.method_23317() - sin(ahead) * AHEAD
        val targetZ = mob.method_23321() + cos(ahead) * AHEAD

        mob.method_5988().method_20248(targetX, mob.method_23320() - DROP, targetZ)
    }

    private companion object {
        /** How far ahead of the mob the stare point is planted, in blocks. */
        private const val AHEAD = 2.0

        /** How far below the mob's eyes the stare point sits, in blocks. */
        private const val DROP = 1.2
    }
}
