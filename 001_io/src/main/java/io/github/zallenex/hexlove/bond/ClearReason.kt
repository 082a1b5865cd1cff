package io.github.zallenex.hexlove.bond

/** Why [BondStore.clearAll] wipes an entity's bonds. */
enum class ClearReason {
    /** The soul is taken out of the body, or replaced by another. */
    REPLACED,
}
