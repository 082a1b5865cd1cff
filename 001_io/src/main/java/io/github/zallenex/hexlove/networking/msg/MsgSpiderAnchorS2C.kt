/*
 * Sends remaining and then total, each written with method_10804. decode passes the two
 * method_10816 reads as constructor arguments, which Kotlin evaluates left to right, so their
 * order matches encode.
 */
package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2540

/** Server → client: remaining and total counts. */
data class MsgSpiderAnchorS2C(val remaining: Int, val total: Int) : HexloveMessageS2C {
    companion object : HexloveMessageCompanion<MsgSpiderAnchorS2C> {
        override val type = MsgSpiderAnchorS2C::class.java
        override fun MsgSpiderAnchorS2C.encode(buf: class_2540) {
            buf.method_10804(remaining); buf.method_10804(total)
        }

        override fun decode(buf: class_2540) = MsgSpiderAnchorS2C(buf.method_10816(), buf.method_10816())
    }
}
