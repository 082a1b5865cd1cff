/*
 * Sends the player's bond state as a flat run of primitives, with a boolean presence flag before
 * each nullable value so the reader knows whether a value follows. The nullable UUID helpers are
 * public top-level extensions usable by other messages. Encode defines the wire order, and decode
 * must consume the fields in exactly that order.
 */
package io.github.zallenex.hexlove.networking.msg

import java.util.UUID

import net.minecraft.class_2540

/**
 * Writes only false for null, or true followed by the UUID through method_10797. readNullableUUID
 * reads the flag before deciding whether to call method_10790.
 */
fun class_2540.writeNullableUUID(uuid: UUID?) {
    writeBoolean(uuid != null)
    if (uuid != null) {
        method_10797(uuid)
    }
}

fun class_2540.readNullableUUID(): UUID? = if (readBoolean()) method_10790() else null

/** Server → client: the player's own bonds, for the HUD. */
data class MsgSyncBondsS2C(
    val loveTarget: UUID?,
    val loveExpiresAt: Long,
    val lovePermanent: Boolean,
    val jealousyTarget: UUID?,
    val jealousyExpiresAt: Long,
    val heartbreakExpiresAt: Long?,
    val married: Boolean,
    val sirenCaller: UUID?,
) : HexloveMessageS2C {
    companion object : HexloveMessageCompanion<MsgSyncBondsS2C> {
        override val type = MsgSyncBondsS2C::class.java

        /** Reads the fields in the order encode writes them. */
        override fun decode(buf: class_2540) = MsgSyncBondsS2C(
            loveTarget = buf.readNullableUUID(),
            loveExpiresAt = buf.readLong(),
            lovePermanent = buf.readBoolean(),
            jealousyTarget = buf.readNullableUUID(),
            jealousyExpiresAt = buf.readLong(),
            heartbreakExpiresAt = if (buf.readBoolean()) buf.readLong() else null,
            married = buf.readBoolean(),
            sirenCaller = buf.readNullableUUID(),
        )

        /**
         * Any field added here must be read at the same position in decode, or every field after
         * it shifts.
         */
        override fun MsgSyncBondsS2C.encode(buf: class_2540) {
            buf.writeNullableUUID(loveTarget)
            // The expiry longs are written even when their target is null, so their slots are
            // always present.
            buf.writeLong(loveExpiresAt)
            buf.writeBoolean(lovePermanent)
            buf.writeNullableUUID(jealousyTarget)
            buf.writeLong(jealousyExpiresAt)
            // Uses the same flag-then-value layout inline: null writes only false, while 3000L
            // writes true and then 3000.
            buf.writeBoolean(heartbreakExpiresAt != null)
            heartbreakExpiresAt?.let { buf.writeLong(it) }
            buf.writeBoolean(married)
            buf.writeNullableUUID(sirenCaller)
        }
    }
}
