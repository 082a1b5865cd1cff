package io.github.zallenex.hexlove.nature

/** What a player's nature makes of an item they use (see [NatureHooks.dietVerdict]). */
enum class DietVerdict {
    /** The nature refuses it. */
    FORBIDDEN,

    /** Not food to others, but the nature chews it. */
    CHEWABLE,
}
