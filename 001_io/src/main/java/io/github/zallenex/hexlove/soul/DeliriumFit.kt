package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.bond.Desire

/**
 * One delirious fit: its special fit or its desires, its diet, and its
 * duration in ticks.
 */
data class DeliriumFit(
    val special: SpecialFit?,
    val desires: Set<Desire>,
    val diet: DeliriumDiet,
    val durationTicks: Int
)
