package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.ThreadMod

/**
 * Runs a [ThreadMod]'s on-hit hook with the captured [SpellCtx].
 */
internal class CatBounceHit(private val ctx: SpellCtx) : (ThreadMod) -> Unit {
    /**
     * Every call reuses the one captured ctx, so changes made by one hook are seen by the next.
     */
    override fun invoke(mod: ThreadMod) { mod.onHit(ctx) }
}
