package io.github.zallenex.hexlove.networking

import io.github.zallenex.hexlove.networking.msg.MsgMerchantDiscountS2C

import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * Sends a player's merchant discount stacks to that player and to other
 * players within [TRACK_RADIUS] of them.
 */
object MerchantDiscountSync {
    private const val TRACK_RADIUS: Double = 96.0
    /**
     * 96 × 96 = 9216, compared against squared distance to skip a square root.
     */
    private const val TRACK_RADIUS_SQR: Double = TRACK_RADIUS * TRACK_RADIUS

    fun sync(player: class_3222, stacks: Int) {
        val level = player.method_37908() as? class_3218 ?: return
        val msg = MsgMerchantDiscountS2C(player.method_5628(), stacks)
        // The player always receives their own update.
        msg.sendToPlayer(player)
        // Identity check leaves out the player, who already received the update above, so nobody
        // gets it twice.
        val audience = level.method_18456().filter {
            it !== player && it.method_5858(player) <= TRACK_RADIUS_SQR
        }
        if (audience.isNotEmpty()) msg.sendToPlayers(audience)
    }
}
