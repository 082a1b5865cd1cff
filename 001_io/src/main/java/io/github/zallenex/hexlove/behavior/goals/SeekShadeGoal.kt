package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import kotlin.math.abs
import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_2338

/**
 * In clear daylight, a mob standing under open sky hurries to the nearest covered air
 * block within [SEARCH_RADIUS] blocks, until it is no longer under the sky.
 */
class SeekShadeGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var shade: class_2338? = null
    private val cursor = class_2338.class_2339()

    // Search only every 20 ticks to avoid hammering the block lookup every single tick.
    private var nextScanTick = 0L

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18405))
    }

    override fun method_6264(): Boolean {
        val level = mob.method_37908()
        // Runs only in daytime without rain, and only while the mob's own block sees the sky.
        if (!level.method_8530() || level.method_8419()) return false
        if (!level.method_8311(mob.method_24515())) return false
        if (level.method_8510() < nextScanTick) return false
        // The next scan time is set before scanning, so a failed search also waits 20 ticks.
        nextScanTick = level.method_8510() + 20
        val here = mob.method_24515()
        // Scan outward in expanding square rings so we find the nearest shade tile first.
        for (r in 1..SEARCH_RADIUS) {
            for (dx in -r..r) {
                for (dz in -r..r) {
                    if (abs(dx) != r && abs(dz) != r) continue // Only the ring's outer skin.
                    // Only the mob's own Y level is checked. Rings out to 10 mean at most
                    // 8·(1+…+10) = 440 positions.
                    cursor.method_10103(here.method_10263() + dx, here.method_10264(), here.method_10260() + dz)
                    if (!level.method_8311(cursor) && level.method_8320(cursor).method_26215()) {
                        // Keep an immutable copy so the mutable cursor can be reused.
                        shade = cursor.method_10062()
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun method_6266(): Boolean {
        // Ends as soon as the mob's block is covered, even short of the chosen spot. Daylight and
        // rain are not checked again.
        shade ?: return false
        // Keep going while the mob is still under open sky.
        return mob.method_37908().method_8311(mob.method_24515())
    }

    override fun method_6270() {
        shade = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val dest = shade ?: return
        // The move toward the block centre is re-issued every tick.
        // A path that stops short of the shade gives it up and lets the goal end.
        if (!mob.walkToBlock(dest, HURRY_SPEED)) shade = null
    }

    private companion object {
        const val SEARCH_RADIUS = 10
        const val HURRY_SPEED = 1.2
    }
}
