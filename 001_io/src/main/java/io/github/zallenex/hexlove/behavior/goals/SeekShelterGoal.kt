/*
 * At night, while sky light reaches the mob's block, sends the mob toward the nearest covered air
 * block on its own layer within 12 blocks. It keeps steering there until daytime. Scans run at
 * most once per 20 ticks of level time, and a found spot is held until stop clears it.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import kotlin.math.abs
import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1944
import net.minecraft.class_2338

/**
 * At night, a mob reached by sky light heads for the nearest covered air block within
 * [SEARCH_RADIUS] blocks and keeps heading there until day.
 */
class SeekShelterGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var shelter: class_2338? = null
    private val cursor = class_2338.class_2339()
    /**
     * Level time before which the start check skips scanning. Each scan sets it 20 ticks ahead,
     * whether or not it finds a spot.
     */
    private var nextScanTick = 0L

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18405))
    }

    override fun method_6264(): Boolean {
        val level = mob.method_37908()
        if (level.method_8530()) return false
        // A sky light of zero at the mob's block means no search starts.
        if (level.method_8314(class_1944.field_9284, mob.method_24515()) == 0) return false
        if (level.method_8510() < nextScanTick) return false
        nextScanTick = level.method_8510() + 20
        val here = mob.method_24515()
        // Rings grow from radius 1 to 12 at the mob's own height, and only cells on each ring's
        // edge are tested. For example, r=1 checks the 8 cells around the mob, so the nearest ring
        // wins.
        for (r in 1..SEARCH_RADIUS) {
            for (dx in -r..r) {
                for (dz in -r..r) {
                    if (abs(dx) != r && abs(dz) != r) continue
                    cursor.method_10103(here.method_10263() + dx, here.method_10264(), here.method_10260() + dz)
                    if (!level.method_8311(cursor) && level.method_8320(cursor).method_26215()) {
                        shelter = cursor.method_10062()
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun method_6266(): Boolean {
        shelter ?: return false
        // Arriving does not end the goal; only daytime or a stop does.
        return !mob.method_37908().method_8530()
    }

    override fun method_6270() {
        shelter = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val dest = shelter ?: return
        // Re-issues the move every tick toward the block's centre, at the block's floor height.
        mob.method_5942().method_6337(
            dest.method_10263() + 0.5,
            dest.method_10264().toDouble(),
            dest.method_10260() + 0.5,
            HOME_SPEED,
        )
    }

    private companion object {
        const val SEARCH_RADIUS = 12
        const val HOME_SPEED = 1.0
    }
}
