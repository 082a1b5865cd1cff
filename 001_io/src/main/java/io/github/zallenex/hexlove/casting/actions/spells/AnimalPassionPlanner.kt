package io.github.zallenex.hexlove.casting.actions.spells

import io.github.zallenex.hexlove.charm.BreedCategory

/**
 * Pure choice of how to apply Animal Passion to an animal. Only an adult, food-breedable animal
 * that is not heartbroken and whose age is zero may seek a mate; anything else is refused.
 */
object AnimalPassionPlanner {
    /**
     * Every failed check refuses, so their order never changes the result; any nonzero age,
     * negative included, refuses.
     */
    fun plan(
        category: BreedCategory,
        heartbroken: Boolean,
        isBaby: Boolean,
        age: Int,
    ): PassionPlan = when {
        heartbroken -> PassionPlan.REFUSE
        category != BreedCategory.FOOD_BREEDABLE -> PassionPlan.REFUSE
        isBaby -> PassionPlan.REFUSE
        age != 0 -> PassionPlan.REFUSE
        else -> PassionPlan.SEEK_MATE
    }
}
