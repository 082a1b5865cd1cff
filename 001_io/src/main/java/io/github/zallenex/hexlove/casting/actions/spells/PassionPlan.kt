package io.github.zallenex.hexlove.casting.actions.spells

/** What Animal Passion does to its target, as [AnimalPassionPlanner] decides. */
enum class PassionPlan { REFUSE, SEEK_MATE }
