package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.config.HexloveServerConfig

internal object BehaviorControllerApplyCourtship2 : () -> HexloveServerConfig.Breeding {
    /**
     * Reads the config at call time, not once at construction.
     */
    override fun invoke(): HexloveServerConfig.Breeding = HexloveServerConfig.config.breeding
}
