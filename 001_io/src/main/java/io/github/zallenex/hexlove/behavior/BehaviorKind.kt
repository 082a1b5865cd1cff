/*
 * Defines a fixed set of twelve behavior kinds as enum constants.
 */
package io.github.zallenex.hexlove.behavior

/**
 * Reordering the constants changes their ordinal values and their natural sort order.
 */
enum class BehaviorKind {
    LOVE,
    JEALOUSY,
    SIREN,
    PHEROMONE,
    PHANTOM_IDEAL,
    COURTSHIP,
    ADVANCE,
    TRANCE,
    HOLLOW,
    GRAFT,
    DELIRIUM,
    CRISIS
}
