/*
 * Teleports a struck target to a random horizontal offset and draws ender portal effects at its
 * old and new mid-height. The "ender_scatter" once-key stops it from firing again within the same
 * spell.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

// ENDERMAN: once per spell, the struck target is teleported up to 4 blocks away horizontally.
internal object EndermanOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        if (!SpellImpact.once(ctx, "ender_scatter")) return
        val r = 4.0
        // A random value in [0,1) is shifted and scaled into an offset in [-4,4), so 0.75 gives
        // +2.0 blocks. The Y value is kept as it is.
        val fx = target.method_23317() + (ctx.level.field_9229.method_43058() - 0.5) * r * 2
        val fy = target.method_23318()
        val fz = target.method_23321() + (ctx.level.field_9229.method_43058() - 0.5) * r * 2
        ModsT2.enderPortal(ctx, target.method_23317(), target.method_23318() + target.method_17682() * 0.5, target.method_23321())
        target.method_5859(fx, fy, fz)
        ModsT2.enderPortal(ctx, fx, fy + target.method_17682() * 0.5, fz)
    }
}
