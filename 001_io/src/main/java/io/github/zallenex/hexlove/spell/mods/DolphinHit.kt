package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm

internal object DolphinHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // Bonus damage from distance travelled (or touch range), capped at 5
        val travelled = ctx.motile?.travelled?.takeIf { it > 0.0 }
            ?: if (ctx.spell.form == SpellForm.TOUCH) ctx.stats.range else 0.0
        // Zero or missing travel outside TOUCH adds nothing; 7.5 travelled adds 5.0, 2.0 adds 2.0.
        ctx.damage += travelled.coerceAtMost(5.0)
    }
}
