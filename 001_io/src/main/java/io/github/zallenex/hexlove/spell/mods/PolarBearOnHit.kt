package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/**
 * Contact: adds 100 frozen ticks to the hit target, then the polar bear ice effect.
 */
internal object PolarBearOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // Adds to the current count rather than setting it, so repeated hits stack: 40 becomes
        // 140.
        target.method_32317(target.method_32312() + 100)
        ModsT3.polarBearIce(ctx, target)
    }
}
