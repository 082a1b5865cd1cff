package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/** on hit, strike once those around the target, then burst at its middle. */
internal object PufferfishHitAction : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // checked before SpellImpact.once, so a call with no target does not use up the
        // "puffer_aoe" slot.
        val target = ctx.target ?: return
        // the splash and burst are gated by SpellImpact.once under "puffer_aoe"; a call it refuses
        // does nothing.
        if (!SpellImpact.once(ctx, "puffer_aoe")) return
        val at = target.method_19538()
        // the target is excluded so it is not hit twice; neighbours take the full ctx.damage, and
        // one exactly 3.0 away still counts.
        for (v in ModsT3.nearbyLiving(ctx, at, 3.0, setOf(target)))
            SpellImpact.hurt(ctx, v, ctx.damage)
        ModsT3.pufferfishBurst(ctx, target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0))
    }
}
