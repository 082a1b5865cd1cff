package io.github.zallenex.hexlove.spell

/** How a spell LOOKS is derived from its trail mask: the top trails in priority order. */
object SpellLook {
    /** Up to [MAX_TRAILS] trails set in [mask], highest entry first; NONE is skipped. */
    fun topTrails(mask: Int): List<TrailStyle> {
        val out = ArrayList<TrailStyle>(MAX_TRAILS)
        // Reversed so later-declared styles take priority. The bit index is the ordinal, so
        // reordering TrailStyle changes both masks and priority.
        for (style in TrailStyle.entries.reversed()) {
            if (style == TrailStyle.NONE) continue
            if ((mask and (1 shl style.ordinal)) != 0) { out.add(style); if (out.size == MAX_TRAILS) break }
        }
        return out
    }

    const val MAX_TRAILS = 3
}
