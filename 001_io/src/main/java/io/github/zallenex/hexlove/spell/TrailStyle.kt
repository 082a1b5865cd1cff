package io.github.zallenex.hexlove.spell

/** A flight trail's visual style. */
enum class TrailStyle {
    /**
     * NONE is declared first, so its ordinal is 0.
     */
    NONE,         // no trail
    DUST,
    SPARK,
    DROPLET,
    FEATHER,
    WEB,
    ROT,
    SMOKE,
    FLAME,
    INK,
    FROST,
    GLOW,
    EMERALD,
    GALE,
    ZALLENEX,
    RAM,
    QUICKSAND,
}
