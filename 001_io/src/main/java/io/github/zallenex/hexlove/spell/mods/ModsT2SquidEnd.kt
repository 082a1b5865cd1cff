package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/** Squid's Ink — when the spell ends, lay an ink cloud once. */
internal object ModsT2SquidEnd : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // The squid_ink guard keeps repeated end calls in one cast down to a single cloud.
        if (!SpellImpact.once(ctx, "squid_ink")) return
        ModsT1.spawnArea(ctx, AreaKind.SQUID_INK, radius = 3.5, ticks = 160, period = 12)
    }
}
