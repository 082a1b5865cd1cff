/*
 * Copies each server-to-client message into the client-side singletons that hold bond, hollow,
 * reservoir, discount, spell-mark, anchor, tether and trail state, so other client code can read
 * them later. Every message is handled inside ctx.queue, so the writes happen on the client thread
 * and not while the packet is being decoded. The bond data arrives in two kinds of message.
 * MsgSyncBondsS2C carries who is bonded, and MsgSyncBondTargetS2C carries where they are. The
 * first clears the positions of any target it reports as gone.
 */
package io.github.zallenex.hexlove.networking.handler

import dev.architectury.networking.NetworkManager

import io.github.zallenex.hexlove.client.ClientBondState
import io.github.zallenex.hexlove.client.ClientHollowState
import io.github.zallenex.hexlove.client.ClientMerchantDiscount
import io.github.zallenex.hexlove.client.ClientMoltenTrail
import io.github.zallenex.hexlove.client.ClientSpellMarks
import io.github.zallenex.hexlove.client.ClientSpiderAnchor
import io.github.zallenex.hexlove.client.ClientWeaverReservoir
import io.github.zallenex.hexlove.client.TranceTetherClient
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.networking.msg.HexloveMessageS2C
import io.github.zallenex.hexlove.networking.msg.MsgHollowStateS2C
import io.github.zallenex.hexlove.networking.msg.MsgMerchantDiscountS2C
import io.github.zallenex.hexlove.networking.msg.MsgMoltenTrailS2C
import io.github.zallenex.hexlove.networking.msg.MsgPheromoneTouchS2C
import io.github.zallenex.hexlove.networking.msg.MsgSpellMarksS2C
import io.github.zallenex.hexlove.networking.msg.MsgSpiderAnchorS2C
import io.github.zallenex.hexlove.networking.msg.MsgSyncBondTargetS2C
import io.github.zallenex.hexlove.networking.msg.MsgSyncBondsS2C
import io.github.zallenex.hexlove.networking.msg.MsgSyncConfigS2C
import io.github.zallenex.hexlove.networking.msg.MsgTranceTetherS2C
import io.github.zallenex.hexlove.networking.msg.MsgWeaverReservoirS2C

/** Applies S2C payloads on the client thread. */
fun HexloveMessageS2C.applyOnClient(ctx: NetworkManager.PacketContext) {
    // Deferring the whole dispatch means no client state object is written from the network
    // thread. Any code that reads these objects on the client thread sees each message applied all
    // at once.
    ctx.queue {
        // Binding this to s lets each branch smart-cast to its message type. A message subtype not
        // listed here is simply ignored.
        when (val s = this) {
            is MsgSyncConfigS2C -> HexloveServerConfig.onSyncConfig(s.serverConfig)
            is MsgSyncBondsS2C -> {
                // Each bond field is overwritten from the snapshot, so a null in the message
                // clears the client copy rather than keeping the old value.
                ClientBondState.loveTarget = s.loveTarget
                ClientBondState.loveExpiresAt = s.loveExpiresAt
                ClientBondState.lovePermanent = s.lovePermanent
                ClientBondState.jealousyTarget = s.jealousyTarget
                // Only whether a heartbreak expiry exists is kept; the expiry time itself is
                // discarded on the client.
                ClientBondState.heartbroken = s.heartbreakExpiresAt != null
                ClientBondState.married = s.married
                ClientBondState.sirenCaller = s.sirenCaller
                // A position from an earlier MsgSyncBondTargetS2C would outlive its target. For
                // example, when loveTarget becomes null, targetPosition is dropped even if the
                // last target message carried one.
                if (s.loveTarget == null) ClientBondState.targetPosition = null
                if (s.jealousyTarget == null) ClientBondState.jealousyDistance = null
                if (s.sirenCaller == null) ClientBondState.sirenPosition = null
            }
            is MsgSyncBondTargetS2C -> {
                // Optional fields are unwrapped to nullable values, so an absent position clears
                // the stored one.
                ClientBondState.targetPosition = s.position.orElse(null)
                // A negative distance marks that there is no jealousy distance. For example, -1.0
                // becomes null, while 0.0 is kept as a real distance.
                ClientBondState.jealousyDistance = s.jealousyDistance.takeIf { it >= 0.0 }
                ClientBondState.sirenPosition = s.sirenPosition.orElse(null)
            }
            is MsgPheromoneTouchS2C -> {
                // At least 40 ticks of pulse per touch (max-merged so repeated
                // touches never cut the effect short).
                ClientBondState.pheromonePulseTicks = maxOf(ClientBondState.pheromonePulseTicks, 40)
            }
            is MsgTranceTetherS2C -> TranceTetherClient.accept(s)
            is MsgHollowStateS2C -> ClientHollowState.set(s.mobId, s.hollow)
            is MsgWeaverReservoirS2C -> ClientWeaverReservoir.accept(s)
            is MsgMerchantDiscountS2C -> ClientMerchantDiscount.set(s.playerId, s.stacks)
            is MsgSpellMarksS2C -> ClientSpellMarks.setSnapshot(s.plague)
            is MsgSpiderAnchorS2C -> ClientSpiderAnchor.accept(s.remaining, s.total)
            is MsgMoltenTrailS2C -> ClientMoltenTrail.accept(s)
        }
    }
}
