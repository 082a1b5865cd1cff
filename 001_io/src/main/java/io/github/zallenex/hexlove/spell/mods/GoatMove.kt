/*
 * When the move hook runs, only a bolt-form spell calls GoatRam.accelerate; for every other form
 * this hook does nothing.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.GoatRam

internal object GoatMove : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.spell.form == SpellForm.BOLT) GoatRam.accelerate(ctx)
    }
}
