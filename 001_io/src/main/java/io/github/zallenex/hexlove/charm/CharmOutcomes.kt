/*
 * Picks one CharmOutcome for a subject and master through a fixed chain of early returns, so the
 * first matching check wins. Subject-side refusals come first: self-targeting, the CharmImmunity
 * lookup (which also receives the power) and a heartbroken subject. Then the pairing of the two
 * sides' breed categories decides, and the player rule comes last. The master is never run through
 * the immunity lookup; only its category, baby flag, species and heartbreak are read.
 */
package io.github.zallenex.hexlove.charm

/** Resolves the mind-change outcome from both sides' facts. */
object CharmOutcomes {
    fun resolve(
        subject: TargetFacts,
        master: TargetFacts,
        sameEntity: Boolean,
        rules: CharmRules,
        power: Double,
    ): CharmOutcome {
        // Self-target.
        if (sameEntity) return CharmOutcome.Immune(ImmuneReason.SELF)

        // Subject-side immunity.
        CharmImmunity.reasonFor(subject, rules, power)?.let { return CharmOutcome.Immune(it) }

        // Heartbroken subject.
        if (subject.heartbroken) return CharmOutcome.Immune(ImmuneReason.HEARTBROKEN)

        // A food-breedable pair with a baby on either side gets a plain mind-change.
        if (subject.breedCategory == BreedCategory.FOOD_BREEDABLE &&
            master.breedCategory == BreedCategory.FOOD_BREEDABLE
        ) {
            // This runs before the master's heartbreak check, so a food-breedable pair with a baby
            // on either side gets CharmMob even when the master is heartbroken.
            if (subject.isBaby || master.isBaby) return CharmOutcome.CharmMob
        }

        // Heartbroken master rejects any reproductive union.
        val bothFoodBreedable =
            subject.breedCategory == BreedCategory.FOOD_BREEDABLE &&
                master.breedCategory == BreedCategory.FOOD_BREEDABLE
        val replacementUnion =
            (subject.breedCategory == BreedCategory.ZOMBIE &&
                master.breedCategory == BreedCategory.ZOMBIE) ||
                (subject.breedCategory == BreedCategory.ZOMBIE_VILLAGER &&
                    master.breedCategory == BreedCategory.ZOMBIE_VILLAGER)
        // This runs before any rule toggle is read, so two Zombies with a heartbroken master give
        // Immune with onMaster true even when Zombie breeding is off.
        if ((bothFoodBreedable || replacementUnion) && master.heartbroken) {
            return CharmOutcome.Immune(ImmuneReason.HEARTBROKEN, onMaster = true)
        }

        // Food-breedable × food-breedable.
        if (subject.breedCategory == BreedCategory.FOOD_BREEDABLE &&
            master.breedCategory == BreedCategory.FOOD_BREEDABLE
        ) {
            return when {
                // A species match wins over the Chimera toggle; only differing species consult it.
                subject.speciesId == master.speciesId -> CharmOutcome.Breed
                rules.allowChimera -> CharmOutcome.Chimera
                else -> CharmOutcome.Immune(ImmuneReason.DISABLED_BREEDING)
            }
        }

        // Zombie × Zombie.
        if (subject.breedCategory == BreedCategory.ZOMBIE &&
            master.breedCategory == BreedCategory.ZOMBIE
        ) {
            return if (rules.allowZombieBreeding) CharmOutcome.ZombieBreed
            else CharmOutcome.Immune(ImmuneReason.DISABLED_BREEDING)
        }

        // Zombie Villager × Zombie Villager.
        if (subject.breedCategory == BreedCategory.ZOMBIE_VILLAGER &&
            master.breedCategory == BreedCategory.ZOMBIE_VILLAGER
        ) {
            return if (rules.allowZombieVillagerBreeding) CharmOutcome.ZombieVillagerBreed
            else CharmOutcome.Immune(ImmuneReason.DISABLED_BREEDING)
        }

        // Player subject (after all breeding/zombie branches).
        if (subject.isPlayer) {
            // This is reached only when the two categories form none of the three pairs above, so
            // a player in such a pair gets that pair's outcome instead.
            return if (rules.charmPlayers) CharmOutcome.CharmPlayer
            else CharmOutcome.PlayerCharmDisallowed
        }

        // Everything else: a full surviving temporary mind-change.
        return CharmOutcome.CharmMob
    }
}
