/*
 * Sends one player their spider anchor's remaining and total counts, as a single
 * MsgSpiderAnchorS2C per call.
 */
package io.github.zallenex.hexlove.networking

import io.github.zallenex.hexlove.networking.msg.MsgSpiderAnchorS2C

import net.minecraft.class_3222

object SpiderAnchorSync {
    fun sync(player: class_3222, remaining: Int, total: Int) {
        // A negative remaining becomes 0, while total passes through unchanged, so remaining -3
        // with total 5 sends 0 and 5.
        MsgSpiderAnchorS2C(remaining = remaining.coerceAtLeast(0), total = total)
            .sendToPlayer(player)
    }

    /** Tell the client to clear any existing anchor state. */
    fun clear(player: class_3222) {
        MsgSpiderAnchorS2C(remaining = 0, total = 0).sendToPlayer(player)
    }
}
