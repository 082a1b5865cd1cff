package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2540

/** The codec a message's companion carries: its class, and how it is written and read. */
interface HexloveMessageCompanion<T : HexloveMessage> {
    /** The message class the channel registers it under. */
    val type: Class<T>

    /** Reads a message in the order [encode] writes it. */
    fun decode(buf: class_2540): T

    /** Writes this message. */
    fun T.encode(buf: class_2540)
}
