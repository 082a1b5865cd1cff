/*
 * Carries a client-to-server request made of a Source and an integer slot. The companion writes
 * the source ordinal as one byte and then the slot, and decode reads them back in that same order.
 */
package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2540

data class MsgCannonSwapC2S(val source: Source, val slot: Int) : HexloveMessageC2S {
    companion object : HexloveMessageCompanion<MsgCannonSwapC2S> {
        override val type = MsgCannonSwapC2S::class.java

        override fun decode(buf: class_2540): MsgCannonSwapC2S {
            // Clamp the received ordinal so a bad byte can't index outside the enum
            val ordinal = buf.readByte().toInt().coerceIn(0, Source.entries.lastIndex)
            val slot = buf.method_10816()
            return MsgCannonSwapC2S(Source.entries[ordinal], slot)
        }

        override fun MsgCannonSwapC2S.encode(buf: class_2540) {
            buf.writeByte(source.ordinal)
            buf.method_10804(slot)
        }
    }

    /**
     * Entries travel by ordinal, so reordering or inserting entries changes what the existing byte
     * values mean.
     */
    enum class Source {
        INVENTORY,
        BELT,
        TAKE,
    }
}
