/*
 * Passes the target and 60 (3 * 20) to SpellStun.apply; does nothing without a target.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellStun

internal object PiglinBruteStun : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        ctx.target?.let { SpellStun.apply(it, 3 * 20) }
    }
}
