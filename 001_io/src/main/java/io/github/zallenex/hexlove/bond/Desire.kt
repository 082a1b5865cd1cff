package io.github.zallenex.hexlove.bond

/**
 * The desire vocabulary a hex-graft can carry.
 */
enum class Desire {
    // Violence
    DEVOUR_LIVING,
    /**
     * These constants are grouped only by comments. Reordering them changes their ordinals and any
     * value derived from those ordinals.
     */
    HUNT_PREY,
    HUNT_UNDEAD,
    HUNT_PLAYER,
    HUNT_HOSTILE,
    HUNT_AT_NIGHT,
    STALK_PLAYER,
    RETALIATE,
    RANGED_VOLLEY,
    SNIPE,
    PROTECT_VILLAGERS,
    DETONATE,
    RAM,

    // Fear
    PANIC_WHEN_HURT,
    FEAR_UNDEAD,
    FEAR_PLAYER,
    FEAR_WOLVES,
    FEAR_CATS,
    SHUN_GAZE,
    AVOID_WATER,

    // Companion
    HERD,
    LOYAL,
    DEFEND_OWNER,

    // Body
    SEEK_WATER,
    SEEK_SHADE,
    SEEK_SHELTER,
    CLIMB,

    // Ambient
    GRAZE,
    HOARD_GOLD,
}
