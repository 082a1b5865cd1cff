package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.config.HexloveServerConfig

internal object BehaviorControllerApplyLove2 : () -> HexloveServerConfig.Love {
    /**
     * Returns the current love section of the config at each call.
     */
    override fun invoke(): HexloveServerConfig.Love = HexloveServerConfig.config.love
}
