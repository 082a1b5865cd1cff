package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.behavior.BehaviorTracker
import io.github.zallenex.hexlove.bond.Desire
import io.github.zallenex.hexlove.bond.ThreadStore

import net.minecraft.class_1308
import net.minecraft.class_1429
import net.minecraft.class_3218

/**
 * Drives graft behaviour for the tracked mobs. Each tick every tracked mob gets the
 * crisis pass ([CrisisTicker]); a grafted one then has its target cleared, its
 * attacker cleared unless the graft holds [Desire.RETALIATE], and, if unstable, is
 * handed to the [DeliriumTicker].
 */
object GraftTicker {

    fun tick(level: class_3218) {
        for (entity in BehaviorTracker.snapshot(level)) {
            val mob = entity as? class_1308 ?: continue
            // The crisis pass runs for every tracked mob, grafted or not.
            CrisisTicker.tick(level, mob)
            val graft = ThreadStore.graft(mob) ?: continue
            // This is cleared every tick, so anything set between passes lasts at most until the
            // next one.
            mob.method_5980(null)

            if (Desire.RETALIATE !in graft.desires) {
                mob.method_6015(null)
            }

            if (mob is class_1429) {
                // This is held at 0 each tick for class_1429 mobs.
                mob.method_6476(0)
            }

            // Only unstable grafts advance a bout.
            if (graft.unstable) DeliriumTicker.tick(level, mob, graft)
        }
    }
}
