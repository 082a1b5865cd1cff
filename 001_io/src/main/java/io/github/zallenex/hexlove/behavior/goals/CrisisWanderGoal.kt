package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_243

/**
 * A slow, aimless drift. After a randomised pause the mob takes a short step in a random
 * direction at low speed, with an occasional small sideways stumble while it walks.
 */
class CrisisWanderGoal(private val mob: class_1308) : class_1352(), HexloveGoal {

    init { method_6265(EnumSet.of(class_1352.class_4134.field_18405)) }

    private var destination: class_243? = null
    private var walked = 0
    private var nextMoveTick = 0L

    override fun method_6264(): Boolean {
        val level = mob.method_37908()
        // Declines to start until the pause chosen at the previous start has run out.
        if (level.method_8510() < nextMoveTick) return false

        // The pause counts from when this step starts, not from when it ends, so steps begin at
        // least 160 ticks apart.
        nextMoveTick = level.method_8510() + PAUSE_MIN + mob.method_6051().method_43048(PAUSE_SPAN)
        val angle = mob.method_6051().method_43058() * 2 * PI
        // Step length is 1.5 plus a random fraction of 1.5, so between 1.5 and 3 blocks. The
        // destination keeps the mob's current y.
        val step = MIN_STEP + mob.method_6051().method_43058() * STEP_SPAN
        destination = class_243(
            mob.method_23317() + cos(angle) * step,
            mob.method_23318(),
            mob.method_23321() + sin(angle) * step,
        )
        return true
    }

    /**
     * The MAX_WALK limit ends a step that never arrives, for example when the destination cannot
     * be reached.
     */
    override fun method_6266(): Boolean =
        destination != null && walked < MAX_WALK && !mob.method_5942().method_6357()

    override fun method_6269() {
        // Reset here as well as on stop, so every step gets its own MAX_WALK budget.
        walked = 0
        val where = destination ?: return
        mob.method_5942().method_6337(where.field_1352, where.field_1351, where.field_1350, SPEED)
    }

    override fun method_6270() {
        destination = null
        walked = 0
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        walked++
        if (mob.method_6051().method_43048(STUMBLE_INTERVAL) != 0) return
        mob.method_18799(mob.method_18798().method_1031(
            (mob.method_6051().method_43058() - 0.5) * STUMBLE, 0.0, (mob.method_6051().method_43058() - 0.5) * STUMBLE,
        ))
    }

    private companion object {
        /** Minimum ticks between steps; up to [PAUSE_SPAN] more are added at random. */
        private const val PAUSE_MIN = 160L
        private const val PAUSE_SPAN = 160
        private const val MIN_STEP = 1.5
        private const val STEP_SPAN = 1.5
        /** Navigation speed modifier for each step. */
        private const val SPEED = 0.35
        private const val MAX_WALK = 120 // give up on a step after 120 ticks (~6s)
        private const val STUMBLE_INTERVAL = 20
        private const val STUMBLE = 0.06
    }
}
