package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.OverloadTracker

/** Donkey — adds one overload stack to the struck target and shows the donkey dust. */
internal object DonkeyOverload : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val victim = ctx.target ?: return
        // There is no once-per-cast guard, so every strike adds another stack.
        OverloadTracker.apply(victim, 1)
        ModsT2.donkeyDust(ctx, victim)
    }
}
