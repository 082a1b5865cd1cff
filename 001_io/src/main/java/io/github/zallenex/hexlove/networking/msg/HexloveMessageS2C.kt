/*
 * Defines server-to-client messages, each of which can send itself through the shared
 * HexloveNetworking channel to one recipient or to several.
 */
package io.github.zallenex.hexlove.networking.msg

import io.github.zallenex.hexlove.networking.HexloveNetworking
import net.minecraft.class_3222

sealed interface HexloveMessageS2C : HexloveMessage {
    fun sendToPlayer(player: class_3222) {
        HexloveNetworking.CHANNEL.sendToPlayer(player, this)
    }

    fun sendToPlayers(players: Iterable<class_3222>) {
        HexloveNetworking.CHANNEL.sendToPlayers(players, this)
    }
}
