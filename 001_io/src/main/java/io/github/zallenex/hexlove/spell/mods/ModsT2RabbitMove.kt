package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Rabbit's Foot — the carrier falls at least at rabbit gravity, unless it hovers. */
internal object ModsT2RabbitMove : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.flag("drop.hover")) return
        // maxOf only raises gravity, so a carrier that already falls faster keeps its own value.
        ctx.motile?.let { it.gravity = maxOf(it.gravity, ModsT2.RABBIT_GRAVITY) }
    }
}
