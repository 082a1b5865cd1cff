package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellHoming

/** Bat: steer the motile toward the nearest living entity it hasn't struck yet. */
internal object BatSeek : (SpellCtx) -> Unit {
    /**
     * Struck entities are excluded so the bat moves on; with no candidate the motile keeps its
     * course.
     */
    override fun invoke(ctx: SpellCtx) {
        val m = ctx.motile ?: return
        val tracked = ModsT2.batAlreadyStruck(m)
        val focus = ModsT2.nearestLivingExcept(ctx, m.currentPos(), 2.0, tracked) ?: return
        SpellHoming.steer(ctx, m, focus, 0.85, 1.0)
    }
}
