package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Laziness: half the time, halves speed, adds 2 potency and sets the `panda.lazy` flag. */
internal object PandaOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // nextDouble is in [0, 1), so returning at 0.5 or above leaves a 50% chance.
        if (ctx.level.field_9229.method_43058() >= 0.5) return
        ctx.stats.speed *= 0.5
        ctx.stats.potency += 2.0
        ctx.setFlag("panda.lazy")
    }
}
