/*
 * Each tick walks the tracked entities, keeps only mobs that ThreadStore reports as hollow, and
 * counts them while forcing each into the same idle state: persistence and the method_5803 flag
 * are set when missing, target and attacker are cleared, and player contact lays musk. Syncs are
 * staggered by entity id, so each hollow syncs once every twenty ticks but not all hollows on the
 * same tick. The herd check runs afterwards, only on ticks divisible by twenty and only when at
 * least five hollows are tracked in the level.
 */
package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.behavior.BehaviorTracker
import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.PheromoneState
import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.networking.HollowSync
import io.github.zallenex.hexlove.networking.msg.MsgPheromoneTouchS2C

import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1429
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * Keeps hollows persistent and inert, syncs them periodically, and awards the
 * herd challenge to players standing among enough of them.
 */
object HollowTicker {
    private const val HERD_SIZE = 5
    private const val HERD_RADIUS_SQR = 64.0
    private const val HEARTBEAT_INTERVAL = 20L
    private const val MUSK_TICKS = 40L

    fun tick(level: class_3218) {
        val tracked = BehaviorTracker.snapshot(level)
        var hollowCount = 0

        for (entity in tracked) {
            val mob = entity as? class_1308 ?: continue
            if (ThreadStore.hollow(mob) == null) continue
            hollowCount++
            val alreadyPersistent = mob.method_5947()
            if (!alreadyPersistent) mob.method_5971()
            if (!mob.method_5701()) mob.method_5803(true)
            // Example: a hollow with id 7 syncs at ticks 13, 33, 53 and so on, since (13 + 7) % 20
            // == 0.
            if ((level.method_8510() + mob.method_5628()) % HEARTBEAT_INTERVAL == 0L) {
                HollowSync.sync(mob, true)
            }
            if (mob is class_1429) {
                // A nonnegative age is kept as it is; any negative age is replaced by -0x3fffffff,
                // and this is re-applied every tick.
                mob.method_5614(if (mob.method_5618() >= 0) mob.method_5618().coerceAtLeast(0) else -0x3fffffff)
                mob.method_6476(0)
            }
            mob.method_5980(null)
            mob.method_6015(null)
            touch(level, mob)
        }

        if (hollowCount >= HERD_SIZE && level.method_8510() % HEARTBEAT_INTERVAL == 0L) awardHerdChallenge(level, tracked)
    }

    /** A player brushing against a hollow carries its musk away for a while. */
    private fun touch(level: class_3218, hollow: class_1308) {
        for (player in level.method_18456()) {
            if (!player.method_5829().method_994(hollow.method_5829())) continue
            // A fresh musk is not laid again, so a lingering touch sends one pulse a second.
            if ((BondStore.pheromone(player)?.expiresAt ?: 0L) - level.method_8510() > MUSK_TICKS / 2) continue
            // Worked: a touch at tick 1000 lays musk until 1040; a player still touching gets a
            // new one only from tick 1020, when 20 ticks remain.
            BondStore.setPheromone(player, PheromoneState(level.method_8510() + MUSK_TICKS))
            MsgPheromoneTouchS2C().sendToPlayer(player)
        }
    }

    private fun awardHerdChallenge(level: class_3218, tracked: List<class_1297>) {
        val hollow = tracked.filter { it is class_1308 && ThreadStore.hollow(it) != null }
        for (player: class_3222 in level.method_18456()) {
            // Each player needs five hollows within HERD_RADIUS_SQR of their own position, counted
            // from the whole tracked list.
            val nearby = hollow.count { it.method_19538().method_1025(player.method_19538()) <= HERD_RADIUS_SQR }
            if (nearby >= HERD_SIZE) HexloveAdvancements.grant(player, "hollow_herd")
        }
    }
}
