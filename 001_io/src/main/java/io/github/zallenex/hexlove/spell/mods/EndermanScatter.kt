/*
 * Once per cast, teleports the struck target to a random spot up to 4 blocks away on x and z, at
 * its original height, with a portal swirl at both ends.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

internal object EndermanScatter : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        if (!SpellImpact.once(ctx, "ender_scatter")) return
        val rng = ctx.level.field_9229
        val radius = 4.0
        // Each draw is centred by subtracting 0.5, then scaled by 8, so a draw of 0.75 shifts the
        // target by +2.
        val x = target.method_23317() + (rng.method_43058() - 0.5) * radius * 2
        // Height is kept as it was.
        val y = target.method_23318()
        val z = target.method_23321() + (rng.method_43058() - 0.5) * radius * 2
        // Portal swirl at the departure point and at the arrival point.
        ModsT2.enderPortal(ctx, target.method_23317(), target.method_23318() + target.method_17682() * 0.5, target.method_23321())
        target.method_5859(x, y, z)
        ModsT2.enderPortal(ctx, x, y + target.method_17682() * 0.5, z)
    }
}
