package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.MoltenTrail

/**
 * Strider hit: BOLT and TOUCH trigger the strider impact at the hit point,
 * BEAM stamps molten trail there; other forms do nothing.
 */
object StriderHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // With no target, the context's hit point is used.
        val point = ctx.target?.method_19538() ?: ctx.point
        when (ctx.spell.form) {
            SpellForm.BOLT, SpellForm.TOUCH -> ModsT4.striderImpact(ctx, point)
            SpellForm.BEAM -> MoltenTrail.stampAt(ctx.level, point, ctx.caster.method_5667())
            else -> {}
        }
    }
}
