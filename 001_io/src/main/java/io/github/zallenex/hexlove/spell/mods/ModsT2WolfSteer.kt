/*
 * If the motile is held by the wolf effect or can claim it, SpellHoming steers it toward the
 * caster's marked target with 0.4 and 3.0.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.CasterMemory
import io.github.zallenex.hexlove.spell.cast.SpellHoming

object ModsT2WolfSteer : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val m = ctx.motile ?: return
        if (!ModsT2.wolfHolds(ctx, m) && !ModsT2.wolfTryClaim(ctx, m)) return
        val target = CasterMemory.markedTarget(ctx.caster) ?: return
        SpellHoming.steer(ctx, m, target, 0.4, 3.0, true)
    }
}
