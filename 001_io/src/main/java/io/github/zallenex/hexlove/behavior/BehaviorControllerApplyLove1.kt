package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.config.HexloveServerConfig

internal object BehaviorControllerApplyLove1 : () -> Double {
    /**
     * Reads combatLeashDistance from the config at call time, not at construction.
     */
    override fun invoke(): Double = HexloveServerConfig.config.love.combatLeashDistance
}
