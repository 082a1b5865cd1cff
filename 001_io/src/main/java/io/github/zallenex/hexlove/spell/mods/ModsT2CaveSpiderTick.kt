package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.HarpoonPull

import kotlin.ranges.coerceAtLeast

/**
 * Cave-spider beam ticker — while the beam is in the first 70% of its
 * lifetime, applies the harpoon pull at the beam's current position.
 */
internal val ModsT2CaveSpiderTick: (SpellCtx) -> Unit = { ctx ->
    if (ctx.spell.form == SpellForm.BEAM) {
        val m = ctx.motile
        if (m != null) {
            // Skip the last 30% of the beam's lifetime.
            val active = (ctx.stats.duration * 20).coerceAtLeast(1.0)
            // E.g. duration 2.0 gives active 40, so the pull runs through age 28; the floor of 1
            // prevents division by zero.
            if (m.age / active <= 0.70) {
                HarpoonPull.applyBeamTick(ctx.caster, m.currentPos())
            }
        }
    }
}
