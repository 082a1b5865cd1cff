package io.github.zallenex.hexlove.networking

import io.github.zallenex.hexlove.networking.msg.MsgHollowStateS2C

import net.minecraft.class_1308
import net.minecraft.class_3218

/**
 * Broadcasts a mob's Hollow state to the players within [TRACK_RADIUS]
 * of that mob.
 */
object HollowSync {
    /** Only players within this distance of the mob receive the update. */
    private const val TRACK_RADIUS: Double = 160.0
    /**
     * Compared against squared distance so no square root is needed: 160 × 160 = 25600.
     */
    private const val TRACK_RADIUS_SQR: Double = TRACK_RADIUS * TRACK_RADIUS

    fun sync(mob: class_1308, hollow: Boolean) {
        val level = mob.method_37908() as? class_3218 ?: return
        val audience = level.method_18456().filter { it.method_5858(mob) <= TRACK_RADIUS_SQR }
        // Players beyond the radius receive nothing, and no message is built when none are near.
        if (audience.isEmpty()) return
        MsgHollowStateS2C(mob.method_5628(), hollow).sendToPlayers(audience)
    }
}
