package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.CasterMemory

/**
 * Hitting the caster's marked target adds bonus damage and may release the motile.
 * Any other target gets marked, unless the motile is currently held by the wolf effect.
 */
object ModsT2WolfMark : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        if (CasterMemory.markedTarget(ctx.caster) === target) {
            // Potency scales the bonus: with 1.5, 3 becomes 4.5.
            ctx.damage += 3.0 * ctx.spell.form.potencyMultiplier
            ModsT2.markStrikeFx(ctx, target)
            // The motile is released only when wolfPerCast is false.
            ctx.motile?.let { if (!ModsT2.wolfPerCast(ctx)) ModsT2.wolfRelease(ctx, it, true) }
        } else if (!ModsT2.wolfHolds(ctx, ctx.motile)) {
            // markSetter runs only when the mark succeeds.
            if (CasterMemory.mark(ctx.caster, target, 100, 2)) ModsT2.markSetter(ctx)
        }
    }
}
