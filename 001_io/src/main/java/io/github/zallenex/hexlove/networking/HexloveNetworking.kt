/*
 * All mod messages share one Architectury channel. `init` registers each message through its
 * companion, which supplies the class, the encoder and the decoder. The `c2s` and `s2c` helpers
 * differ only in the handler they bind: client-to-server messages run `applyOnServer`, and
 * server-to-client messages run `applyOnClient`. Their generic bounds stop a message from being
 * registered with the wrong side's handler.
 */
package io.github.zallenex.hexlove.networking

import dev.architectury.networking.NetworkChannel
import dev.architectury.networking.NetworkManager

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.networking.handler.applyOnClient
import io.github.zallenex.hexlove.networking.handler.applyOnServer
import io.github.zallenex.hexlove.networking.msg.HexloveMessage
import io.github.zallenex.hexlove.networking.msg.HexloveMessageC2S
import io.github.zallenex.hexlove.networking.msg.HexloveMessageCompanion
import io.github.zallenex.hexlove.networking.msg.HexloveMessageS2C
import io.github.zallenex.hexlove.networking.msg.MsgCannonSwapC2S
import io.github.zallenex.hexlove.networking.msg.MsgHollowStateS2C
import io.github.zallenex.hexlove.networking.msg.MsgMerchantDiscountS2C
import io.github.zallenex.hexlove.networking.msg.MsgMoltenTrailS2C
import io.github.zallenex.hexlove.networking.msg.MsgPheromoneTouchS2C
import io.github.zallenex.hexlove.networking.msg.MsgSpellMarksS2C
import io.github.zallenex.hexlove.networking.msg.MsgSpellThawAllC2S
import io.github.zallenex.hexlove.networking.msg.MsgSpiderAnchorS2C
import io.github.zallenex.hexlove.networking.msg.MsgSyncBondTargetS2C
import io.github.zallenex.hexlove.networking.msg.MsgSyncBondsS2C
import io.github.zallenex.hexlove.networking.msg.MsgSyncConfigS2C
import io.github.zallenex.hexlove.networking.msg.MsgTranceTetherS2C
import io.github.zallenex.hexlove.networking.msg.MsgVivisectorC2S
import io.github.zallenex.hexlove.networking.msg.MsgWeaverReservoirS2C

/** The mod's one network channel and the registration of every message on it. */
object HexloveNetworking {
    /** The channel `hexlove:main`. */
    val CHANNEL: NetworkChannel = NetworkChannel.create(Hexlove.id("main"))

    /** Registers every message with its codec and the handler of the side that receives it. */
    fun init() {
        // This must run before any message is sent, because sending an unregistered class over the
        // channel has no codec to use.
        c2s(MsgCannonSwapC2S)
        c2s(MsgSpellThawAllC2S)
        c2s(MsgVivisectorC2S)
        // Server-to-client messages are registered in the same call on both sides, so client and
        // server have the same set of codecs.
        s2c(MsgSyncConfigS2C)
        s2c(MsgSyncBondsS2C)
        s2c(MsgSyncBondTargetS2C)
        s2c(MsgPheromoneTouchS2C)
        s2c(MsgTranceTetherS2C)
        s2c(MsgHollowStateS2C)
        s2c(MsgWeaverReservoirS2C)
        s2c(MsgMerchantDiscountS2C)
        s2c(MsgSpellMarksS2C)
        s2c(MsgSpiderAnchorS2C)
        s2c(MsgMoltenTrailS2C)
    }

    /**
     * The bound `T : HexloveMessageC2S` means only client-to-server companions can reach the
     * server-side handler.
     */
    private fun <T : HexloveMessageC2S> c2s(companion: HexloveMessageCompanion<T>) =
        register(companion) { msg, ctx -> msg.applyOnServer(ctx) }

    /**
     * Likewise, only server-to-client companions can reach `applyOnClient`.
     */
    private fun <T : HexloveMessageS2C> s2c(companion: HexloveMessageCompanion<T>) =
        register(companion) { msg, ctx -> msg.applyOnClient(ctx) }

    private fun <T : HexloveMessage> register(
        companion: HexloveMessageCompanion<T>,
        handler: (T, NetworkManager.PacketContext) -> Unit,
    ) {
        // The encoder is an extension function on the message declared inside the companion, so it
        // has to be called within `with(companion)`. The channel passes the context as a supplier,
        // which is unwrapped with `get()` before the handler runs.
        CHANNEL.register(
            companion.type,
            { msg, buf -> with(companion) { msg.encode(buf) } },
            { buf -> companion.decode(buf) },
            { msg, ctx -> handler(msg, ctx.get()) },
        )
    }
}
