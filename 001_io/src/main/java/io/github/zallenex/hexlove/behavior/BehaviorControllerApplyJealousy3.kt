package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.config.HexloveServerConfig

internal object BehaviorControllerApplyJealousy3 : () -> Double {
    /**
     * Reads guardRadius from the config at call time, not at construction.
     */
    override fun invoke(): Double = HexloveServerConfig.config.jealousy.guardRadius
}
