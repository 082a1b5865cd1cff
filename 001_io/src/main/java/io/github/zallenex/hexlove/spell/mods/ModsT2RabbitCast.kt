/*
 * Adds 3.0 to the bounces.ground flag on cast; a missing flag counts as 0.0, so two Rabbits
 * stacked give 6.0.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Rabbit's Foot — 3 extra ground bounces. */
internal object ModsT2RabbitCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        ctx.flags["bounces.ground"] = (ctx.flags["bounces.ground"] ?: 0.0) + 3.0
    }
}
