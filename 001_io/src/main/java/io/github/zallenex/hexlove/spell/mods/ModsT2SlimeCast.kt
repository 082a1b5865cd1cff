package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Slime's Vigour — opens the any-surface bounce window at 60, or extends it by 40. */
internal object ModsT2SlimeCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val until = ctx.flags["bounces.any_until"] ?: 0.0
        // A window at zero or below opens at 60. Otherwise the cast adds 40, so 60 becomes 100.
        ctx.flags["bounces.any_until"] = if (until <= 0.0) 60.0 else until + 40.0
    }
}
