package io.github.zallenex.hexlove.charm

/** Why an entity cannot be charmed. */
enum class ImmuneReason {
    /**
     * Inserting a constant shifts the ordinals of the ones after it.
     */
    TAG,
    BEYOND_LOVE,
    OUT_OF_REACH,
    INVULNERABLE,
    HEARTBROKEN,
    SELF,
    DISABLED_BREEDING,
}
