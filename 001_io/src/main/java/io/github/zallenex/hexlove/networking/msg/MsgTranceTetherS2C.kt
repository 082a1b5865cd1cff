/*
 * Sends a server-to-client tether event as two entity ids and an optional block position, with
 * encode and decode in the companion walking the fields in the same order, so the two must change
 * together.
 */
package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2338
import net.minecraft.class_2540

/**
 * Server → client: a mob has been tethered to a target entity, optionally
 * bound to an [anchor] position.
 */
data class MsgTranceTetherS2C(
    val mobId: Int,
    val targetEntityId: Int,
    val anchor: class_2338?,
) : HexloveMessageS2C {

    companion object : HexloveMessageCompanion<MsgTranceTetherS2C> {
        override val type: Class<MsgTranceTetherS2C> = MsgTranceTetherS2C::class.java
        override fun decode(buf: class_2540): MsgTranceTetherS2C {
            val mobId = buf.method_10816()
            val targetEntityId = buf.method_10816()
            val hasAnchor = buf.readBoolean()
            val anchor = if (hasAnchor) buf.method_10811() else null
            return MsgTranceTetherS2C(mobId, targetEntityId, anchor)
        }

        override fun MsgTranceTetherS2C.encode(buf: class_2540) {
            buf.method_10804(mobId)
            buf.method_10804(targetEntityId)
            // The boolean tells decode whether a position follows; a null anchor writes only this
            // flag, and decode then yields a null anchor.
            buf.writeBoolean(anchor != null)
            anchor?.let { buf.method_10807(it) }
        }
    }
}
