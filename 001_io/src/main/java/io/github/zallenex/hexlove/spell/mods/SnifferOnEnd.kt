/*
 * End handler that passes the spell context to ModsT5.snifferHit, the same call SnifferOnHit
 * makes.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

// @sig (SpellCtx) -> Unit
internal object SnifferOnEnd : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        ModsT5.snifferHit(ctx)
    }
}
