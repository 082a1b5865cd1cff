package io.github.zallenex.hexlove.soul

/** The diet a delirious fit carries. */
enum class DeliriumDiet {
    /**
     * Delirium.rollDiet weights these 3:3:2:2 out of ten.
     */
    NONE, DONOR, HERBIVORE, GLUTTON
}
