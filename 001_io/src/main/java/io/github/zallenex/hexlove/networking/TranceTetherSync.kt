package io.github.zallenex.hexlove.networking

import io.github.zallenex.hexlove.bond.TranceState
import io.github.zallenex.hexlove.networking.msg.MsgTranceTetherS2C

import net.minecraft.class_1308
import net.minecraft.class_3218

/**
 * Broadcasts trance tether state (holder + anchor) for a single mob to the
 * players within [TRACK_RADIUS] of that mob.
 */
object TranceTetherSync {
    /** Only players within this distance of the mob receive updates. */
    private const val TRACK_RADIUS = 160.0
    private const val TRACK_RADIUS_SQR = TRACK_RADIUS * TRACK_RADIUS

    /** Heartbeat period in server ticks; each mob is offset by its entity id. */
    private const val HEARTBEAT_INTERVAL = 4L

    /** Re-broadcast current state for a spellbound mob once every
     *  [HEARTBEAT_INTERVAL] ticks. */
    fun heartbeat(mob: class_1308, state: TranceState) {
        // Entity id offsets the phase so mobs spread across ticks: at time 100, id 8 gives 108 % 4
        // = 0 and sends, while id 7 gives 107 % 4 = 3 and skips.
        if ((mob.method_37908().method_8510() + mob.method_5628()) % HEARTBEAT_INTERVAL != 0L) return
        sync(mob, state)
    }

    fun sync(mob: class_1308, state: TranceState) {
        val level = mob.method_37908() as? class_3218 ?: return
        // A holder only counts if they are online and in this same level; otherwise holderId is
        // sent as -1.
        val holderPlayer = state.holder
            ?.let { level.method_8503().method_3760().method_14602(it) }
            ?.takeIf { it.method_37908() == level }
        // Even with no holder in this level, the anchor alone is still sent.
        if (holderPlayer == null && state.anchor == null) return
        val packet = MsgTranceTetherS2C(
            mobId = mob.method_5628(),
            targetEntityId = holderPlayer?.method_5628() ?: -1,
            anchor = state.anchor,
        )
        // Players beyond the radius get no update, even on a heartbeat.
        val audience = level.method_18456().filter { it.method_5858(mob) <= TRACK_RADIUS_SQR }
        if (audience.isEmpty()) return
        packet.sendToPlayers(audience)
    }

    /** Tell every nearby player to drop this mob's entry. */
    fun clear(mob: class_1308) {
        val level = mob.method_37908() as? class_3218 ?: return
        val audience = level.method_18456().filter { it.method_5858(mob) <= TRACK_RADIUS_SQR }
        if (audience.isEmpty()) return
        // Holder -1 and a null anchor form the drop signal; unlike sync, this is sent even though
        // both are empty.
        MsgTranceTetherS2C(mob.method_5628(), -1, null).sendToPlayers(audience)
    }
}
