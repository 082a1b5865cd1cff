package io.github.zallenex.hexlove.spell

/** A spell's animated-core SHAPE. */
enum class SpellShape { WISP, ORB, HEAVY, SPIKED, SEGMENTED, ELONGATED, EMBER, ZALLENEX }
