/*
 * Sorts an entity id into a projectile theme bucket. forEntityPath normalises the id, then runs
 * one ordered when that mixes exact names, the companion's id sets and substring tests. The first
 * match wins, and anything unmatched, including an empty id, falls through to ARCANE.
 */
package io.github.zallenex.hexlove.soul

/**
 * Archetype bucket an entity falls into for theming its souljar projectiles.
 */
enum class ProjectileTheme {
    GRAZER,
    UNDEAD,
    ARACHNID,
    PREDATOR,
    AQUATIC,
    NETHER,
    ARCANE,
    CREEPER,
    ENDER,
    SKELETON,
    BLAZE,
    GHAST,
    GUARDIAN,
    SHULKER,
    WARDEN,
    SNOW,
    SLIME,
    VILLAGER,
    ILLAGER,
    EVOKER,
    SNIFFER,
    CHIMERA,
    PHANTOM,
    MOOSHROOM,
    PIG,
    HORSE,
    CHICKEN,
    ZALLENEX,
    ;

    companion object {
        /**
         * The sets overlap, so branch order decides the bucket. polar_bear is in SNOW_IDS and
         * PREDATORS and ends up SNOW, while ravager is in ILLAGER_IDS and PREDATORS and ends up
         * ILLAGER.
         */
        private val GRAZERS = setOf("cow", "sheep", "goat", "rabbit", "llama", "trader_llama", "camel")
        private val HORSE_IDS = setOf("horse", "donkey", "mule")
        private val UNDEAD_IDS = setOf("drowned", "husk", "phantom", "wither", "zoglin")
        private val ARTHROPODS = setOf("silverfish", "bee")
        private val PREDATORS = setOf("wolf", "fox", "cat", "ocelot", "polar_bear", "panda", "ravager")
        private val AQUATIC_IDS = setOf(
            "cod", "salmon", "pufferfish", "tropical_fish", "squid", "glow_squid", "dolphin",
            "guardian", "elder_guardian", "turtle", "axolotl", "tadpole", "frog",
        )
        private val NETHER_IDS = setOf(
            "blaze", "ghast", "magma_cube", "strider", "hoglin", "piglin", "piglin_brute",
            "zombified_piglin",
        )
        private val SNOW_IDS = setOf("snow_golem", "polar_bear", "stray")
        private val VILLAGER_IDS = setOf("villager", "wandering_trader", "iron_golem")
        private val ILLAGER_IDS = setOf("pillager", "vindicator", "illusioner", "ravager", "vex", "witch")

        /** Maps an entity path, or a dotted key ending in one, to its theme bucket. */
        fun forEntityPath(rawPath: String): ProjectileTheme {
            // Keeps only the text after the last dot and lowercases it, so "entity.minecraft.Cow"
            // becomes "cow". An id with no dot is used whole.
            val path = rawPath.substringAfterLast('.').lowercase()
            return when {
                // These exact checks come first so the ids beat broader sets; for example, phantom
                // matches here before reaching UNDEAD_IDS.
                path == "chimera" -> CHIMERA
                path == "phantom" -> PHANTOM
                path == "mooshroom" -> MOOSHROOM
                path == "pig" -> PIG
                path in HORSE_IDS -> HORSE
                path == "chicken" -> CHICKEN
                path == "channeler" -> ZALLENEX
                // This runs before the skeleton substring test, so stray becomes SNOW, not
                // SKELETON.
                path in SNOW_IDS -> SNOW
                path == "slime" -> SLIME
                path == "sniffer" -> SNIFFER
                path == "evoker" -> EVOKER
                path in ILLAGER_IDS -> ILLAGER
                // Membership here is exact, so zombie_villager misses and is later caught by the
                // zombie substring test as UNDEAD.
                path in VILLAGER_IDS -> VILLAGER
                "creeper" in path -> CREEPER
                "enderman" in path || path == "endermite" -> ENDER
                "skeleton" in path -> SKELETON
                // blaze and ghast are also in NETHER_IDS, but these earlier branches give them
                // their own buckets.
                path == "blaze" -> BLAZE
                path == "ghast" -> GHAST
                "guardian" in path -> GUARDIAN
                "shulker" in path -> SHULKER
                path == "warden" -> WARDEN
                path in GRAZERS -> GRAZER
                "zombie" in path || path in UNDEAD_IDS -> UNDEAD
                "spider" in path || path in ARTHROPODS -> ARACHNID
                path in PREDATORS -> PREDATOR
                // guardian and elder_guardian never reach this set, because the guardian substring
                // test above catches them.
                path in AQUATIC_IDS -> AQUATIC
                // zombified_piglin reaches NETHER because "zombified" does not contain "zombie".
                path in NETHER_IDS -> NETHER
                else -> ARCANE
            }
        }
    }
}
