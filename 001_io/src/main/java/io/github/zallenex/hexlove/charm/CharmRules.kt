/*
 * Snapshots the charm settings, a reach and four on/off toggles, from a server config into one
 * immutable value.
 */
package io.github.zallenex.hexlove.charm

import io.github.zallenex.hexlove.config.HexloveServerConfig

/** Effective charm rules resolved from the server config. */
data class CharmRules(
    val reach: CharmReach,
    val charmPlayers: Boolean,
    val allowChimera: Boolean,
    val allowZombieBreeding: Boolean,
    val allowZombieVillagerBreeding: Boolean,
) {
    companion object {
        /**
         * Defaults to the global config; arguments are positional, so their order must match the
         * constructor's property order.
         */
        fun fromConfig(cfg: HexloveServerConfig.ServerConfig = HexloveServerConfig.config): CharmRules =
            CharmRules(
                CharmReach.fromConfig(cfg),
                cfg.toggles.charmPlayers,
                cfg.toggles.allowChimera,
                cfg.toggles.allowZombieBreeding,
                cfg.toggles.allowZombieVillagerBreeding,
            )
    }
}
