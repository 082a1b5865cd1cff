/*
 * Routes each hit by spell form: bolt crushes, rain slams and beam shoves through GoatRam. Every
 * other form does nothing, and a null target returns early.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.GoatRam

internal object GoatHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val t = ctx.target ?: return
        when (ctx.spell.form) {
            SpellForm.BOLT -> GoatRam.crush(ctx, t)
            SpellForm.RAIN -> GoatRam.slam(ctx, t)
            SpellForm.BEAM -> GoatRam.beamShove(ctx, t)
            else -> {}
        }
    }
}
