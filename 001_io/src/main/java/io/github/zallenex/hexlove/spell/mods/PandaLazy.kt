package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Panda: lazy but powerful — half the time the spell goes at half speed with extra potency. */
internal object PandaLazy : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // method_43058 gives a value in [0,1), so this is an even split. For example, speed 10
        // becomes 5 and potency rises by 2.
        if (ctx.level.field_9229.method_43058() < 0.5) {
            ctx.stats.speed *= 0.5
            ctx.stats.potency += 2.0
            ctx.setFlag("panda.lazy")
        }
    }
}
