package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import kotlin.math.absoluteValue
import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_2338
import net.minecraft.class_3486

/** Searches outward for nearby water and walks to it while the mob is not in water. */
class SeekWaterGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var water: class_2338? = null
    private val cursor = class_2338.class_2339()
    private var nextScanTick: Long = 0L

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18405))
    }

    override fun method_6264(): Boolean {
        if (mob.method_5816()) return false
        val level = mob.method_37908()
        // Between scans the goal never starts, so a target is searched for at most once every 20
        // ticks. A scan at tick 100 blocks the next until tick 120.
        if (level.method_8510() < nextScanTick) return false
        nextScanTick = level.method_8510() + 20L
        val origin = mob.method_24515()
        // Scan ring by ring so closer water is found first
        for (radius in 1..SEARCH_RADIUS) {
            for (dx in -radius..radius) for (dz in -radius..radius) for (dy in -2..1) {
                // Only the outer edge of the square at this radius is checked. Inner cells were
                // covered by smaller radii, so radius 2 tests 16 columns, each at 4 heights.
                if (dx.absoluteValue != radius && dz.absoluteValue != radius) continue
                cursor.method_10103(origin.method_10263() + dx, origin.method_10264() + dy, origin.method_10260() + dz)
                if (level.method_8316(cursor).method_15767(class_3486.field_15517)) {
                    // cursor is overwritten on every step, so it is never stored as the target
                    // itself.
                    water = cursor.method_10062()
                    return true
                }
            }
        }
        return false
    }

    override fun method_6266(): Boolean = water != null && !mob.method_5816()

    override fun method_6270() {
        water = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val target = water ?: return
        // A path that stops short of the water gives it up and lets the goal end.
        if (!mob.walkToBlock(target, WADE_SPEED)) water = null
    }

    private companion object {
        const val SEARCH_RADIUS = 8
        const val WADE_SPEED = 1.0
    }
}
