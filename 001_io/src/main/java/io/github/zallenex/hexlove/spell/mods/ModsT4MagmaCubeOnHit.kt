package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/**
 * Split on hit. [SpellBoltEntity.magmaDepth] stores the generation; splitting
 * stops once it reaches [SpellCtx.flags]["magma.cap"] (default 1).
 *
 * Children are spawned at the hit point with 0.4x the parent's damage scale.
 */
internal object ModsT4MagmaCubeOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val bolt = ctx.motile as? SpellBoltEntity ?: return
        // If the flag is missing, only one split generation is allowed.
        val cap = ctx.flags["magma.cap"]?.toInt() ?: 1
        if (bolt.magmaDepth >= cap) return                      // deep enough
        // The key is per bolt, so each bolt splits at most once even if it hits repeatedly.
        if (!SpellImpact.once(ctx, "magma_split_${bolt.`method_5628`()}")) return

        // Depth 0 -> 4 children, one fewer per generation, at least 2.
        val children = (4 - bolt.magmaDepth).coerceAtLeast(2)
        // The scale compounds per generation: 1.0 -> 0.4 -> 0.16.
        val childScale = bolt.damageScale * 0.4
        // Children carry depth + 1, so with a cap of 3 the generations split 4, 3 and 2.
        ModsT4.spawnShards(ctx, ctx.point, children, childScale, bolt.magmaDepth + 1)
    }
}
