package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Mule — gives a cast with no spread a slight default spread. */
internal object ModsT4MuleOnCast : (SpellCtx) -> Unit {
    /**
     * Only an exact 0.0 is replaced, and any spread already set is kept.
     */
    override fun invoke(ctx: SpellCtx) {
        // Soft spread default — even without any other spread it fans slightly.
        if (ctx.stats.spread == 0.0) ctx.stats.spread = 4.0
    }
}
