/*
 * Guarded by the silverfish_swarm key in SpellImpact.once, this passes 40% of the hit's damage to
 * the hostiles ModsT2.nearbyHostiles finds around the target, with 6.0 and 3.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

object ModsT2SilverfishSwarm : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (!SpellImpact.once(ctx, "silverfish_swarm")) return
        val target = ctx.target ?: return
        val nearby = ModsT2.nearbyHostiles(ctx, target.method_19538(), 6.0, 3, target)
        if (nearby.isEmpty()) return
        // Each entity gets the full share: with ctx.damage 10, every nearby one takes 4.
        val split = ctx.damage * 0.4
        val from = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
        nearby.forEach { e ->
            SpellImpact.hurt(ctx, e, split)
            ModsT2.silverStreak(ctx, from, e.method_19538().method_1031(0.0, e.method_17682() * 0.5, 0.0))
        }
    }
}
