package io.github.zallenex.hexlove.soul

/**
 * The cells one touch of the soul-surgery grid flips (see [NodeTouch]), from the easiest to the
 * hardest. The order is saved and sent as the ordinal, and [ThreadProfile] draws its easy and
 * standard pools from the first three and five.
 */
enum class TouchShape { CROSS, DIAGONAL, SQUARE, CROSS_PLUS_ONE, KNIGHT, DIAMOND_RING, SHEARS }
