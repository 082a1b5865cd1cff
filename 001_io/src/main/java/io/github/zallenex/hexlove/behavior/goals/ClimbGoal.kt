package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_2338

/**
 * Seeks a corner: at a fixed interval it scans the area around it, at its own height, for an air block over
 * solid footing with at least two solid neighbours, and walks there.
 */
class ClimbGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var corner: class_2338? = null
    /**
     * Reused positions are overwritten on every cell of the scan.
     */
    private val cursor: class_2338.class_2339 = class_2338.class_2339()
    private val probe: class_2338.class_2339 = class_2338.class_2339()

    /** Earliest world tick at which another search may run — the whole 11×11 scan is rationed, not per-tick. */
    private var nextScanTick = 0L

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406))
    }

    override fun method_6264(): Boolean {
        val level = mob.method_37908()
        val now = level.method_8510()
        if (now < nextScanTick) return false
        // The next scan is booked before scanning, so a failed search still waits 20 ticks.
        nextScanTick = now + SCAN_INTERVAL_TICKS
        val here = mob.method_24515()
        // The scan covers 11 × 11 = 121 cells in x-then-z order, and the first match is taken, not
        // the nearest.
        for (dx in -SEARCH_RADIUS..SEARCH_RADIUS) {
            for (dz in -SEARCH_RADIUS..SEARCH_RADIUS) {
                val candidate = cursor.method_10103(here.method_10263() + dx, here.method_10264(), here.method_10260() + dz)
                if (!level.method_8320(candidate).method_26215()) continue // must be air
                val below = probe.method_10103(candidate.method_10263(), candidate.method_10264() - 1, candidate.method_10260())
                if (!level.method_8320(below).method_26216(level, below)) continue // with solid footing below
                // count solid neighbours on the four sides; two or more make a corner
                var walls = 0
                // WALL_DIRS holds (dx, dz) pairs, so stepping by 2 visits the four sides.
                for (i in WALL_DIRS.indices step 2) {
                    probe.method_10103(candidate.method_10263() + WALL_DIRS[i], candidate.method_10264(), candidate.method_10260() + WALL_DIRS[i + 1])
                    if (level.method_8320(probe).method_26216(level, probe)) walls++
                }
                if (walls >= 2) {
                    // cursor changes on every iteration, so the corner is taken out through
                    // method_10062 before returning.
                    corner = candidate.method_10062()
                    return true
                }
            }
        }
        return false
    }

    override fun method_6266(): Boolean {
        val here = corner ?: return false
        // The goal lasts until the mob is within ARRIVAL_DISTANCE of the corner's centre, by
        // method_5649's measure, or until navigation has no path left to follow.
        return mob.method_5649(here.method_10263() + 0.5, here.method_10264().toDouble(), here.method_10260() + 0.5) > ARRIVAL_DISTANCE &&
            !mob.method_5942().method_6357()
    }

    override fun method_6270() {
        corner = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val target = corner ?: return
        mob.method_5942().method_6337(target.method_10263() + 0.5, target.method_10264().toDouble(), target.method_10260() + 0.5, 0.6)
    }

    private companion object {
        val WALL_DIRS = intArrayOf(1, 0, -1, 0, 0, 1, 0, -1)
        private const val SEARCH_RADIUS = 5

        /** Ticks between scans. */
        private const val SCAN_INTERVAL_TICKS = 20L

        private const val ARRIVAL_DISTANCE: Double = 0.15
    }
}
