/*
 * Spreads part of a hit's damage from the struck target to nearby hostiles, drawing a silver
 * streak to each one.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/** Silverfish's Heart — once per cast, 40% of the damage jumps to up to 3 hostiles near the target. */
internal object ModsT2SilverfishHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (!SpellImpact.once(ctx, "silverfish_swarm")) return
        val target = ctx.target ?: return
        // Excluding the target keeps it from taking the split on top of its own hit.
        val pool = ModsT2.nearbyHostiles(ctx, target.method_19538(), radius = 6.0, limit = 3, exclude = target)
        if (pool.isEmpty()) return
        // Each hostile takes the whole split rather than a share: damage 10.0 deals 4.0 to each of
        // up to three, 12.0 extra in all.
        val split = ctx.damage * 0.4
        val from = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
        for (h in pool) {
            SpellImpact.hurt(ctx, h, split)
            ModsT2.silverStreak(ctx, from, h.method_19538().method_1031(0.0, h.method_17682() * 0.5, 0.0))
        }
    }
}
