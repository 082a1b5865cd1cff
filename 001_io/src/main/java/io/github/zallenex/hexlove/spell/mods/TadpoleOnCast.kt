package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm

/** a touch cast is twice as wide. */
internal object TadpoleOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // only touch casts widen; any other form leaves ctx.stats.width as it was.
        if (ctx.spell.form == SpellForm.TOUCH) ctx.stats.width *= 2.0
    }
}
