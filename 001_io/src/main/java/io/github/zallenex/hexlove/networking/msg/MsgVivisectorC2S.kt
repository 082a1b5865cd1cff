package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2540

/**
 * Structured Vivisector C2S packet.
 *
 * [Event] describes the click/action; [payload] carries its integer argument.
 * The event is sent as its ordinal and clamped to a valid entry on decode.
 */
data class MsgVivisectorC2S(val event: Event, val payload: Int) : HexloveMessageC2S {

    enum class Event { NODE_CLICK, PHASE_ADVANCE, HEART_HIT, DISCONNECT }

    companion object : HexloveMessageCompanion<MsgVivisectorC2S> {
        override val type: Class<MsgVivisectorC2S> = MsgVivisectorC2S::class.java
        override fun decode(buf: class_2540): MsgVivisectorC2S {
            // The byte is signed, so values above 127 read negative and clamp to NODE_CLICK.
            val ev = Event.entries[buf.readByte().toInt().coerceIn(0, Event.entries.size - 1)]
            val payload = buf.method_10816()
            return MsgVivisectorC2S(ev, payload)
        }
        override fun MsgVivisectorC2S.encode(buf: class_2540) {
            // Only the ordinal is sent, so reordering Event entries would change what each
            // received byte means.
            buf.writeByte(event.ordinal)
            buf.method_10804(payload)
        }
    }
}
