package io.github.zallenex.hexlove.charm

/** How an entity may breed under a charm (see [BreedingSupport.categoryOf]). */
enum class BreedCategory { FOOD_BREEDABLE, ZOMBIE, ZOMBIE_VILLAGER, OTHER }
