package io.github.zallenex.hexlove.networking.msg

import io.github.zallenex.hexlove.networking.HexloveNetworking

/** Client-to-server messages. */
sealed interface HexloveMessageC2S : HexloveMessage {
    /** Sends this message to the server over the shared channel. */
    fun sendToServer() {
        HexloveNetworking.CHANNEL.sendToServer(this)
    }
}
