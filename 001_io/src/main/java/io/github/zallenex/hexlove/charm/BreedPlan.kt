package io.github.zallenex.hexlove.charm

/** How many young one breeding brings, and the cooldown both parents then wait. */
data class BreedPlan(val offspring: Int, val cooldownTicks: Int)
