package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.HarpoonPull

/** Cave spider beam: during the first 70% of the beam's life, applies the harpoon pull
 *  toward the beam head every tick. */
internal object CaveSpiderBeamPull : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.spell.form != SpellForm.BEAM) return
        val m = ctx.motile ?: return
        // Seconds to ticks, floored at 1 so the division never hits zero; 2 s gives 40 ticks, and
        // the pull stops after age 28.
        val life = (ctx.stats.duration * 20.0).coerceAtLeast(1.0)
        if (m.age / life > 0.7) return
        HarpoonPull.applyBeamTick(ctx.caster, m.currentPos())
    }
}
