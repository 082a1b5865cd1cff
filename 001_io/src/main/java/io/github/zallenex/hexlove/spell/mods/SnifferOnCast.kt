/*
 * Cast handler that sets the "sniff" flag on the spell context.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

// @sig (SpellCtx) -> Unit
internal object SnifferOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        ctx.setFlag("sniff")
    }
}
