package io.github.zallenex.hexlove.charm

/** What the charm rules need to know of one entity, read by [BreedingSupport.facts]. */
data class TargetFacts(
    val isPlayer: Boolean,
    val maxHealth: Double,
    val invulnerable: Boolean,
    /** The entity's type is tagged `charm_immune`. */
    val charmImmuneTag: Boolean,
    val breedCategory: BreedCategory,
    /** The entity type's description id; equal ids are the same species. */
    val speciesId: String,
    val isBaby: Boolean,
    val hasBreedCooldown: Boolean,
    val inLove: Boolean,
    val heartbroken: Boolean,
)
