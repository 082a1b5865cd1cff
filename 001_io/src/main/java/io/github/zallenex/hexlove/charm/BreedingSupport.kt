/*
 * Sorts an entity into a breed category and takes a snapshot of the facts that later readiness
 * checks use. `facts` builds `TargetFacts` from entity and type queries, `categoryOf`, and the
 * heartbreak flag from `BondStore`. `isReadyToMate` then reads only that snapshot, so it sees no
 * later changes to the entity.
 */
package io.github.zallenex.hexlove.charm

import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.registry.HexloveTags

import net.minecraft.class_1297
import net.minecraft.class_1309
import net.minecraft.class_1429
import net.minecraft.class_1641
import net.minecraft.class_1642
import net.minecraft.class_1657

object BreedingSupport {
    fun categoryOf(entity: class_1297): BreedCategory =
        when {
            // The zombie-villager test comes first, so an entity matching both zombie types gets
            // ZOMBIE_VILLAGER.
            entity is class_1641 -> BreedCategory.ZOMBIE_VILLAGER
            entity is class_1642 -> BreedCategory.ZOMBIE
            // Animals tagged NOT_FOOD_BREEDABLE fall through to OTHER.
            entity is class_1429 && !entity.method_5864().method_20210(HexloveTags.NOT_FOOD_BREEDABLE) -> BreedCategory.FOOD_BREEDABLE
            else -> BreedCategory.OTHER
        }

    fun facts(entity: class_1297): TargetFacts {
        // Safe casts give null for entities that are not living or not animals, so their facts
        // default to 0.0, false, or an age of zero.
        val living = entity as? class_1309
        val animal = entity as? class_1429
        // The arguments are positional, so their order must match the `TargetFacts` constructor.
        return TargetFacts(
            entity is class_1657,
            living?.method_6063()?.toDouble() ?: 0.0,
            entity.method_5655(),
            entity.method_5864().method_20210(HexloveTags.CHARM_IMMUNE),
            categoryOf(entity),
            entity.method_5864().method_5882(),
            living?.method_6109() ?: false,
            (animal?.method_5618() ?: 0) > 0,
            animal?.method_6479() ?: false,
            BondStore.isHeartbroken(entity),
        )
    }

    /** Can this mob begin a courtship right now? */
    fun isReadyToMate(facts: TargetFacts): Boolean =
        facts.breedCategory == BreedCategory.FOOD_BREEDABLE && !facts.isBaby && !facts.hasBreedCooldown && !facts.heartbroken
}
