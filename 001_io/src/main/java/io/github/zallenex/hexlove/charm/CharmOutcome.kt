package io.github.zallenex.hexlove.charm

/**
 * What a mind-change does when subject meets master. Resolved
 * by [CharmOutcomes] from both sides' facts.
 */
sealed interface CharmOutcome {
    /** No effect at all (immunity / self-target). */
    data class Immune(val reason: ImmuneReason, val onMaster: Boolean = false) : CharmOutcome

    /** Player subject and Charm Players is off. */
    data object PlayerCharmDisallowed : CharmOutcome

    /** Both food-breedable, same species: same-family breed. */
    data object Breed : CharmOutcome

    /** Both food-breedable, different species, Allow Chimera on. */
    data object Chimera : CharmOutcome

    /** Both Zombies, Allow Zombie Breeding on. */
    data object ZombieBreed : CharmOutcome

    /** Both Zombie Villagers, Allow Zombie Villager Breeding on. */
    data object ZombieVillagerBreed : CharmOutcome

    /** Player subject, Charm Players on, other cases already handled: surviving mind-change. */
    data object CharmPlayer : CharmOutcome

    /** Everything else: a surviving temporary mind-change, no behavior. */
    data object CharmMob : CharmOutcome
}
