/*
 * At spell end, a touch-form spell that never hit calls GoatRam.headbuttDash. The "goat.dashed"
 * flag is set before the dash, so a repeated end call skips it.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.GoatRam

internal object GoatEnd : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.spell.form != SpellForm.TOUCH) return
        // A touch that never hit dashes forward once
        if (!ctx.everHit && !ctx.flag("goat.dashed")) {
            ctx.setFlag("goat.dashed"); GoatRam.headbuttDash(ctx)
        }
    }
}
