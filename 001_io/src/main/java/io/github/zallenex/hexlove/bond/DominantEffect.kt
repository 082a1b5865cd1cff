package io.github.zallenex.hexlove.bond

/** The single HexLove status effect active on an entity. */
enum class DominantEffect { NONE, JEALOUSY, LOVE, MARRIAGE, HEARTBREAK }
