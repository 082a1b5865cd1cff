package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352

/** Leaves water: while in water, the mob heads for an adjacent spot that holds no fluid and is open air. */
class AvoidWaterGoal(private val mob: class_1308) : class_1352(), HexloveGoal {

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18405))
    }

    override fun method_6264() = mob.method_5816()

    override fun method_6266() = mob.method_5816()

    override fun method_6270() {
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val here = mob.method_24515()
        val level = mob.method_37908()
        // step out to the first adjacent spot with no fluid and open air
        for ((dx, dz) in DIRECTIONS) {
            val side = here.method_10069(dx, 0, dz)
            // a dry, non-air side block is a bank: aim at the spot on top of it
            val out = if (level.method_8316(side).method_15769() && !level.method_8320(side).method_26215()) side.method_10069(0, 1, 0) else side
            if (level.method_8316(out).method_15769() && level.method_8320(out).method_26215()) {
                // It aims at the block centre. If no side qualifies, nothing is queued this tick
                // and the next tick tries again.
                mob.method_5942().method_6337(out.method_10263() + 0.5, out.method_10264().toDouble(), out.method_10260() + 0.5, ESCAPE_SPEED)
                return
            }
        }
    }

    private companion object {
        const val ESCAPE_SPEED = 1.2
        val DIRECTIONS = listOf(1 to 0, -1 to 0, 0 to 1, 0 to -1)
    }
}
