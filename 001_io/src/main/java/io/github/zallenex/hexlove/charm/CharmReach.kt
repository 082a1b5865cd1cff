package io.github.zallenex.hexlove.charm

import io.github.zallenex.hexlove.config.HexloveServerConfig

/**
 * How far a charm reaches: hex power below [minPower] reaches nobody, and no power reaches a
 * non-player whose max health is above [maxHealth].
 */
data class CharmReach(val minPower: Double, val maxHealth: Double) {
    companion object {
        /** The reach set in the server config's charm section. */
        fun fromConfig(cfg: HexloveServerConfig.ServerConfig): CharmReach =
            CharmReach(cfg.charm.minPower, cfg.charm.maxHealth)
    }
}
