package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.bond.Desire
import net.minecraft.class_2960

/**
 * The inheritance of life. A thread built into a golem does NOT inherit its whole kind,
 * only its desires, and those came from one of two sources, in order:
 *
 * 1. [EXPLICIT]: the loveliest spirits carried their kind's desires from birth, fully.
 * 2. [DonorFamily]: a spirit whose kind was never written down still carried the desires of a whole family of
 *    kinds (every undead thing has an underworld thirst, every arthropod a patient hunger).
 *
 * A kind found in neither carries no desires at all.
 */
object ThreadDesires {

    /** Explicit kind first, then its family's carried needs, else nothing. */
    fun forDonor(donorId: class_2960): Set<Desire> {
        // Lowercased so that a mixed-case path finds the same entry, because every key and member
        // name below is lowercase.
        val path = donorId.method_12832().lowercase()
        // An explicit entry wins outright, even over a family that would give more. For example,
        // "husk" yields only DEVOUR_LIVING, not the SEEK_SHADE the UNDEAD family would add.
        EXPLICIT[path]?.let { return it }
        // An unknown kind gets an empty set, never null, so callers can iterate the result without
        // a check.
        return DonorFamily.of(path)?.desires ?: emptySet()
    }

    /**
     * A family of kinds sharing the same carried desires, matched by a telling piece of the name or by
     * being listed among the family's known members.
     */
    private enum class DonorFamily(val desires: Set<Desire>) {
        /**
         * Each family's set is what an unlisted member carries, and it may differ from what a
         * listed member gets. For example, an unlisted grazer gets HERD, GRAZE and
         * PANIC_WHEN_HURT, while the explicit "horse" entry has no GRAZE.
         */
        GRAZER(setOf(Desire.HERD, Desire.GRAZE, Desire.PANIC_WHEN_HURT)),
        PREDATOR(setOf(Desire.HUNT_PREY, Desire.PANIC_WHEN_HURT)),
        UNDEAD(setOf(Desire.DEVOUR_LIVING, Desire.SEEK_SHADE)),
        ARACHNID(setOf(Desire.CLIMB, Desire.HUNT_PLAYER)),
        AQUATIC(setOf(Desire.SEEK_WATER, Desire.PANIC_WHEN_HURT)),
        NETHER(setOf(Desire.HUNT_PLAYER, Desire.AVOID_WATER)),
        /**
         * ILLAGER and STRANGE carry the same set but stay separate families, so either can change
         * without touching the other.
         */
        ILLAGER(setOf(Desire.HUNT_PLAYER)),
        STRANGE(setOf(Desire.HUNT_PLAYER));

        companion object {
            /** Bodies that belong to a family even though their name alone does not give it away. */
            private val UNDEAD_PATHS = setOf("husk", "drowned", "phantom", "zoglin", "skeleton", "stray")
            private val ARTHROPOD_PATHS = setOf("silverfish", "endermite", "bee")
            private val ILLAGER_PATHS = setOf("witch", "ravager", "vindicator", "evoker", "pillager", "vex")
            private val NETHER_PATHS = setOf("blaze", "ghast", "magma_cube", "strider", "hoglin")
            private val GRAZER_PATHS = setOf(
                "cow", "mooshroom", "sheep", "pig", "goat", "rabbit", "llama", "trader_llama",
                "camel", "sniffer", "chicken", "donkey", "mule"
            )
            private val PREDATOR_PATHS = setOf("wolf", "fox", "cat", "ocelot", "polar_bear", "panda")
            private val AQUATIC_PATHS = setOf(
                "squid", "glow_squid", "dolphin", "turtle", "axolotl", "tadpole", "frog",
                "guardian", "elder_guardian"
            )
            private val STRANGE_PATHS = setOf("shulker", "warden", "allay", "enderman", "slime")

            /**
             * The first matching branch wins, so the order of these checks decides overlaps.
             * "zombie_horse" contains both "zombie" and "horse" and lands in UNDEAD. "silverfish"
             * contains "fish" but is caught by ARTHROPOD_PATHS first, giving ARACHNID rather than
             * AQUATIC. Reordering the branches changes such results.
             */
            fun of(path: String): DonorFamily? = when {
                path.contains("zombie") || path in UNDEAD_PATHS -> UNDEAD
                path.contains("spider") || path in ARTHROPOD_PATHS -> ARACHNID
                path.contains("illager") || path in ILLAGER_PATHS -> ILLAGER
                path.contains("piglin") || path in NETHER_PATHS -> NETHER
                path.contains("horse") || path in GRAZER_PATHS -> GRAZER
                // Predators have no telling name fragment, so only these exact paths qualify.
                path in PREDATOR_PATHS -> PREDATOR
                // A substring test, so any path containing "fish" counts as AQUATIC unless an
                // earlier branch already claimed it.
                path.contains("fish") || path in AQUATIC_PATHS -> AQUATIC
                // Any path containing "golem" falls here. "iron_golem" and "snow_golem" never
                // reach it because forDonor returns their explicit sets first.
                path.contains("golem") || path in STRANGE_PATHS -> STRANGE
                else -> null
            }
        }
    }

    /** Kinds whose desires we know, kept whole, so the loveliest golems are not lied to. */
    private val EXPLICIT: Map<String, Set<Desire>> = mapOf(
        // ── Passive herd beasts: they band together and love their pasture ──────────────────────
        "cow" to setOf(Desire.HERD, Desire.GRAZE, Desire.PANIC_WHEN_HURT),
        "mooshroom" to setOf(Desire.HERD, Desire.GRAZE, Desire.PANIC_WHEN_HURT),
        "sheep" to setOf(Desire.HERD, Desire.GRAZE, Desire.PANIC_WHEN_HURT, Desire.FEAR_WOLVES),
        "pig" to setOf(Desire.HERD, Desire.GRAZE, Desire.PANIC_WHEN_HURT),
        "chicken" to setOf(Desire.HERD, Desire.GRAZE, Desire.PANIC_WHEN_HURT),
        "goat" to setOf(Desire.HERD, Desire.GRAZE, Desire.PANIC_WHEN_HURT, Desire.RAM),
        "rabbit" to setOf(Desire.HERD, Desire.GRAZE, Desire.PANIC_WHEN_HURT, Desire.FEAR_PLAYER, Desire.FEAR_WOLVES),
        "horse" to setOf(Desire.HERD, Desire.PANIC_WHEN_HURT),
        "donkey" to setOf(Desire.HERD, Desire.PANIC_WHEN_HURT),
        "mule" to setOf(Desire.HERD, Desire.PANIC_WHEN_HURT),
        "llama" to setOf(Desire.HERD, Desire.PANIC_WHEN_HURT),
        "trader_llama" to setOf(Desire.HERD, Desire.PANIC_WHEN_HURT),
        "camel" to setOf(Desire.HERD, Desire.PANIC_WHEN_HURT),
        "sniffer" to setOf(Desire.GRAZE, Desire.PANIC_WHEN_HURT),
        // ── Predators and pack hunters ──────────────────────────────────────────────────────────
        "wolf" to setOf(Desire.HUNT_PREY, Desire.LOYAL, Desire.DEFEND_OWNER),
        "cat" to setOf(Desire.HUNT_PREY, Desire.LOYAL, Desire.FEAR_PLAYER),
        "ocelot" to setOf(Desire.HUNT_PREY, Desire.LOYAL, Desire.FEAR_PLAYER),
        "fox" to setOf(Desire.HUNT_PREY, Desire.FEAR_PLAYER, Desire.FEAR_WOLVES),
        "parrot" to setOf(Desire.LOYAL, Desire.HERD, Desire.PANIC_WHEN_HURT),
        "panda" to setOf(Desire.HERD, Desire.GRAZE, Desire.PANIC_WHEN_HURT),
        "polar_bear" to setOf(Desire.HUNT_PREY, Desire.PANIC_WHEN_HURT),
        "bee" to setOf(Desire.GRAZE, Desire.RETALIATE),
        "bat" to setOf(Desire.FEAR_PLAYER, Desire.SEEK_SHADE),
        // ── Reverence: tireless, loyal, bound to one purpose with no drive of their own ─────────
        "allay" to setOf(Desire.LOYAL),
        "vex" to setOf(Desire.HUNT_PLAYER, Desire.LOYAL),
        "chimera" to setOf(Desire.HUNT_PREY, Desire.STALK_PLAYER, Desire.PANIC_WHEN_HURT),
        // ── Calm, powerful, watchful ────────────────────────────────────────────────────────────
        "warden" to setOf(Desire.HUNT_PLAYER),
        "slime" to setOf(Desire.HUNT_PLAYER),
        // ── Workfolk: they will come under one roof for their own warmth ────────────────────────
        "villager" to setOf(Desire.FEAR_UNDEAD, Desire.SEEK_SHELTER, Desire.PANIC_WHEN_HURT),
        "wandering_trader" to setOf(Desire.FEAR_UNDEAD, Desire.SEEK_SHELTER, Desire.PANIC_WHEN_HURT),
        // ── The hostile dead and fallen: endless unfed hunger, kept whole ───────────────────────
        "zombie" to setOf(Desire.DEVOUR_LIVING, Desire.SEEK_SHADE),
        "zombie_villager" to setOf(Desire.DEVOUR_LIVING, Desire.SEEK_SHADE),
        "drowned" to setOf(Desire.DEVOUR_LIVING, Desire.SEEK_WATER, Desire.SEEK_SHADE),
        "husk" to setOf(Desire.DEVOUR_LIVING),
        "zombified_piglin" to setOf(Desire.DEVOUR_LIVING, Desire.HOARD_GOLD),
        "skeleton" to setOf(Desire.RANGED_VOLLEY, Desire.SEEK_SHADE, Desire.FEAR_WOLVES),
        "stray" to setOf(Desire.RANGED_VOLLEY, Desire.SEEK_SHADE, Desire.FEAR_WOLVES),
        "wither_skeleton" to setOf(Desire.DEVOUR_LIVING),
        "phantom" to setOf(Desire.HUNT_PLAYER, Desire.FEAR_CATS, Desire.SEEK_SHADE),
        // ── Patient ill meaning ─────────────────────────────────────────────────────────────────
        "creeper" to setOf(Desire.DETONATE, Desire.FEAR_CATS),
        "spider" to setOf(Desire.CLIMB, Desire.HUNT_AT_NIGHT),
        "cave_spider" to setOf(Desire.CLIMB, Desire.HUNT_PLAYER),
        "enderman" to setOf(Desire.SHUN_GAZE, Desire.AVOID_WATER, Desire.HUNT_PLAYER),
        "endermite" to setOf(Desire.HUNT_PLAYER),
        "silverfish" to setOf(Desire.HUNT_PLAYER),
        "shulker" to setOf(Desire.SNIPE),
        // ── Creatures of the sea and deep ───────────────────────────────────────────────────────
        "turtle" to setOf(Desire.SEEK_WATER, Desire.PANIC_WHEN_HURT),
        "axolotl" to setOf(Desire.SEEK_WATER, Desire.HUNT_PREY),
        "tadpole" to setOf(Desire.SEEK_WATER, Desire.PANIC_WHEN_HURT),
        "frog" to setOf(Desire.HUNT_PREY, Desire.SEEK_WATER),
        "guardian" to setOf(Desire.SEEK_WATER, Desire.HUNT_PLAYER),
        "elder_guardian" to setOf(Desire.SEEK_WATER, Desire.HUNT_PLAYER),
        // ── Cold and hot things must mind the weather ───────────────────────────────────────────
        "snow_golem" to setOf(Desire.HUNT_HOSTILE, Desire.RANGED_VOLLEY, Desire.AVOID_WATER),
        "piglin" to setOf(Desire.HOARD_GOLD, Desire.HUNT_PLAYER, Desire.AVOID_WATER),
        "piglin_brute" to setOf(Desire.HOARD_GOLD, Desire.HUNT_PLAYER, Desire.AVOID_WATER),
        "hoglin" to setOf(Desire.HUNT_PLAYER, Desire.AVOID_WATER),
        "zoglin" to setOf(Desire.HUNT_PLAYER, Desire.AVOID_WATER),
        "blaze" to setOf(Desire.AVOID_WATER, Desire.RANGED_VOLLEY),
        "ghast" to setOf(Desire.AVOID_WATER, Desire.RANGED_VOLLEY),
        "strider" to setOf(Desire.AVOID_WATER, Desire.HERD),
        "magma_cube" to setOf(Desire.HUNT_PLAYER, Desire.AVOID_WATER),
        // ── Great mechanical hearts, grown to protect ───────────────────────────────────────────
        "iron_golem" to setOf(Desire.PROTECT_VILLAGERS, Desire.HUNT_UNDEAD)
    )
}
