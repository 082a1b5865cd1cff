package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/**
 * Ghast — on hit, set the target on fire and spawn a GHAST_CRATER area at the
 * impact, at most once per cast.
 */
internal object ModsT4GhastOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // With no target, neither the fire nor the crater is applied on this hit.
        val target = ctx.target ?: return
        target.`method_5639`(5)              // fire for 5 seconds
        // ModsT4GhastOnEnd shares the "ghast_crater" key, so a cast gets at most one crater.
        if (SpellImpact.once(ctx, "ghast_crater")) {
            ModsT1.spawnArea(ctx, AreaKind.GHAST_CRATER, 1.5, 60, 15)
        }
    }
}
