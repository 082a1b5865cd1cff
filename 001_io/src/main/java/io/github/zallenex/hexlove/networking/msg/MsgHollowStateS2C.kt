/*
 * Tells the client whether the mob with a given integer id is hollow. Encode writes the id and
 * then the flag, and decode must read them in that same order.
 */
package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2540

data class MsgHollowStateS2C(val mobId: Int, val hollow: Boolean) : HexloveMessageS2C {
    companion object : HexloveMessageCompanion<MsgHollowStateS2C> {
        override val type = MsgHollowStateS2C::class.java

        override fun decode(buf: class_2540): MsgHollowStateS2C {
            return MsgHollowStateS2C(buf.method_10816(), buf.readBoolean())
        }

        override fun MsgHollowStateS2C.encode(buf: class_2540) {
            buf.method_10804(mobId)
            buf.writeBoolean(hollow)
        }
    }
}
