package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.MoltenTrail
import io.github.zallenex.hexlove.spell.cast.SpellCast

/**
 * Strider cast: an AURA stamps a molten puddle around the aim point or the
 * caster; a RAIN stamps one where the aim meets the ground.
 */
object StriderCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        when (ctx.spell.form) {
            SpellForm.AURA -> {
                // An override aim takes precedence over the caster's position.
                val centre = ctx.overrideAim ?: ctx.caster.method_19538()
                // AURA uses range as the puddle size.
                MoltenTrail.stampPuddle(ctx.level, centre, ctx.stats.range, ctx.caster.method_5667())
            }

            SpellForm.RAIN -> {
                // For RAIN, range limits the ground raycast and width sets the puddle size.
                val centre = ctx.overrideAim ?: SpellCast.raycastToGround(ctx.caster, ctx.stats.range)
                MoltenTrail.stampPuddle(ctx.level, centre, ctx.stats.width, ctx.caster.method_5667())
            }

            else -> {}
        }
    }
}
