package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/** grows as it travels, up to twice its width at full range. */
internal object TadpoleOnMove : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val m = ctx.motile ?: return
        // range is floored at 0.01 so it never divides by zero; 6 travelled of 12 gives scale 1.5.
        val t = (m.travelled / ctx.stats.range.coerceAtLeast(0.01)).coerceIn(0.0, 1.0)
        m.widthScale = 1.0 + t
    }
}
