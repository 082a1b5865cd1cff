package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.registry.HexloveSounds

import net.minecraft.class_1109
import net.minecraft.class_310

/**
 * The heartbeat heard while in love: a beat every [SLOW_TICKS], quickening and growing louder
 * as the player strays beyond the love's pull distance, up to a beat every [FAST_TICKS] at twice
 * that distance. Silent without love, when heartbroken, or with no player.
 */
object LoveHeartbeat {
    private const val SLOW_TICKS = 30
    private const val FAST_TICKS = 12

    private var untilBeat = 0

    /** Runs once per client tick. */
    fun tick(client: class_310) {
        val player = client.field_1724
        if (player == null || !ClientBondState.hasLove || ClientBondState.heartbroken) {
            untilBeat = 0
            return
        }
        if (--untilBeat > 0) return
        val pull = HexloveServerConfig.config.love.pullDistance
        val longing = OverlayMath.longing(ClientBondState.targetPosition?.method_1022(player.method_19538()), pull).toFloat()
        untilBeat = SLOW_TICKS - ((SLOW_TICKS - FAST_TICKS) * longing).toInt()
        client.method_1483().method_4873(
            class_1109.method_4757(HexloveSounds.AMETHYST_HEART_RESONATE.value, 0.9f + 0.2f * longing, 0.25f + 0.35f * longing)
        )
    }

    /** Silences the heartbeat until love is felt again, as on leaving a world. */
    fun stop() {
        untilBeat = 0
    }
}
