package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.GoatRam

/**
 * Goat: the spell rams the touched creature. The form decides how it lands: a bolt crushes,
 * a rain slams, a beam shoves along its ray; other forms do nothing here.
 */
internal object GoatCharge : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // Touch and aura fall through to else, so the goat does nothing for them.
        when (ctx.spell.form) {
            SpellForm.BOLT -> GoatRam.crush(ctx, target)
            SpellForm.RAIN -> GoatRam.slam(ctx, target)
            SpellForm.BEAM -> GoatRam.beamShove(ctx, target)
            else -> {}
        }
    }
}
