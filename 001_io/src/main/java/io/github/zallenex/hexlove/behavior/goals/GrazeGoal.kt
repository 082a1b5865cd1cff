package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_3481

/**
 * Walks to a nearby block it can graze on and lingers there for a while. The block itself is left unchanged.
 */
class GrazeGoal(private val mob: class_1308) : class_1352(), HexloveGoal {

    private var forage: class_2338? = null
    private var idleTicks = 0
    private val cursor = class_2338.class_2339()
    private var nextScanTick = 0L

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18405))
    }

    override fun method_6264(): Boolean {
        val level = mob.method_37908()
        // Scans at most once per 20 ticks. The next slot is booked even when the scan finds
        // nothing.
        if (level.method_8510() < nextScanTick) return false
        nextScanTick = level.method_8510() + 20L
        val here = mob.method_24515()
        // Scan rings of growing radius at the mob's own height for a grazeable block.
        for (r in 1..4) {
            for (dx in -r..r) {
                for (dz in -r..r) {
                    // Only cells on the ring's border are visited: ring r has 8r cells, so rings
                    // 1..4 check 80 cells, nearest ring first. Only the mob's own height is
                    // searched.
                    if (kotlin.math.abs(dx) != r && kotlin.math.abs(dz) != r) continue
                    cursor.method_10103(here.method_10263() + dx, here.method_10264(), here.method_10260() + dz)
                    val state = level.method_8320(cursor)
                    if (state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10479) || state.method_26164(class_3481.field_20339)) {
                        forage = cursor.method_10062()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * idleTicks grows only while within 1.5 blocks, so walking time does not count toward the
     * 200-tick limit.
     */
    override fun method_6266(): Boolean = forage != null && idleTicks < 200

    override fun method_6270() {
        forage = null
        idleTicks = 0
    }

    override fun method_6268() {
        val where = forage ?: return
        // Squared compare against the block's centre in x and z and its bottom in y.
        if (mob.method_5649(where.method_10263() + 0.5, where.method_10264().toDouble(), where.method_10260() + 0.5) > 1.5 * 1.5) {
            // A path that stops short of the block gives it up and lets the goal end.
            if (!mob.walkToBlock(where, 0.7)) forage = null
        } else {
            mob.method_5942().method_6340()
            idleTicks++
        }
    }
}
