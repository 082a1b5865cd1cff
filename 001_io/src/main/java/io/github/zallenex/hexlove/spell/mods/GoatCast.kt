/*
 * At cast, only an aura-form spell calls GoatRam.auraShove; for every other form this hook does
 * nothing.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.GoatRam

internal object GoatCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.spell.form == SpellForm.AURA) GoatRam.auraShove(ctx)
    }
}
