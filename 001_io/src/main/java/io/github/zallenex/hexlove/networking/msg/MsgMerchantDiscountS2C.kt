/*
 * Sends a player id and a stack count from server to client. Both fields use the same integer
 * encoding, so only the matching read and write order keeps playerId and stacks from being
 * silently swapped.
 */
package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2540

data class MsgMerchantDiscountS2C(val playerId: Int, val stacks: Int) : HexloveMessageS2C {
    companion object : HexloveMessageCompanion<MsgMerchantDiscountS2C> {
        override val type = MsgMerchantDiscountS2C::class.java

        override fun decode(buf: class_2540): MsgMerchantDiscountS2C {
            return MsgMerchantDiscountS2C(buf.method_10816(), buf.method_10816())
        }

        override fun MsgMerchantDiscountS2C.encode(buf: class_2540) {
            buf.method_10804(playerId)
            buf.method_10804(stacks)
        }
    }
}
