package io.github.zallenex.hexlove.networking

import io.github.zallenex.hexlove.networking.msg.MsgMoltenTrailS2C
import io.github.zallenex.hexlove.spell.cast.MoltenTrail

import net.minecraft.server.MinecraftServer

/**
 * Server-authoritative broadcast of `MoltenTrail` puddles. Every
 * [PUSH_INTERVAL_TICKS] ticks, drains each dimension's queue of newly added
 * puddles and sends them to every player in that level, one
 * [MsgMoltenTrailS2C] per player.
 */
object MoltenTrailSync {
    /** Push every 4 ticks (5 Hz). */
    private const val PUSH_INTERVAL_TICKS: Long = 4L

    fun tick(server: MinecraftServer) {
        val gameTime = server.method_30002().method_8510()
        // One shared game time sets the cadence for every dimension, so all levels push on the
        // same tick.
        if (gameTime % PUSH_INTERVAL_TICKS != 0L) return

        for (level in server.method_3738()) {
            val dim = level.method_27983()
            // Draining happens before the player check, so puddles added while a level has no
            // players are dropped and never sent later.
            val added = MoltenTrail.drainAddedFor(dim)

            if (added.isEmpty()) continue

            val players = level.method_18456()
            if (players.isEmpty()) continue

            // Each player gets the entries flagged as their own where they cast the puddle.
            for (player in players) {
                val myUuid = player.method_5667()
                // The list is rebuilt per player because isOwn depends on who receives it.
                val fresh = added.map { point ->
                    MsgMoltenTrailS2C.PuddleEntry(
                        id = point.id,
                        x = point.x, y = point.y, z = point.z,
                        radius = point.radius.toFloat(),
                        mine = point.casterId == myUuid,
                    )
                }
                MsgMoltenTrailS2C(fresh, false).sendToPlayer(player)
            }
        }
    }
}
