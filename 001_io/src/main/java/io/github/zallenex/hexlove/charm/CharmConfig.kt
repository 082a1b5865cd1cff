package io.github.zallenex.hexlove.charm

/** The numbers [CharmModel] resolves a charm with. */
data class CharmConfig(
    val playerResistance: Double,
    val resistancePerHealth: Double,
    val permanenceThreshold: Double,
    val maxPlayerDurationTicks: Long,
    val maxDurationTicks: Long,
    val durationMultiplierTicks: Double,
)
