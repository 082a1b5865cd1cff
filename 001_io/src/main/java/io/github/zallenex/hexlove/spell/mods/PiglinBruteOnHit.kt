/*
 * Hit handler for PiglinBruteMod that takes the spell context and returns without doing anything.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

internal object PiglinBruteOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx): Unit = Unit
}
