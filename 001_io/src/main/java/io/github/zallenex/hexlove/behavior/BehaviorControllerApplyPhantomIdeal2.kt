package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.config.HexloveServerConfig

internal object BehaviorControllerApplyPhantomIdeal2 : () -> Double {
    /**
     * Reads lureSpeed from the config at call time, not at construction.
     */
    override fun invoke(): Double = HexloveServerConfig.config.phantomIdeal.lureSpeed
}
