/*
 * Wraps the server config for client sync. The byte layout comes entirely from ServerConfig's own
 * encode and decode.
 */
package io.github.zallenex.hexlove.networking.msg

import io.github.zallenex.hexlove.config.HexloveServerConfig

import net.minecraft.class_2540

data class MsgSyncConfigS2C(val serverConfig: HexloveServerConfig.ServerConfig): HexloveMessageS2C {
    companion object: HexloveMessageCompanion<MsgSyncConfigS2C> {
        override val type = MsgSyncConfigS2C::class.java

        override fun decode(buf: class_2540): MsgSyncConfigS2C =
            MsgSyncConfigS2C(serverConfig = HexloveServerConfig.ServerConfig().decode(buf))

        override fun MsgSyncConfigS2C.encode(buf: class_2540) {
            serverConfig.encode(buf)
        }
    }
}
