package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/**
 * Polar bear: deep freeze — the touched mob gets another 100 ticks of freezing added.
 */
internal object PolarBearFreeze : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // Freezing is added to the current frozen ticks rather than replacing them, so repeated
        // hits stack.
        target.method_32317(target.method_32312() + 100)
        ModsT3.polarBearIce(ctx, target)
    }
}
