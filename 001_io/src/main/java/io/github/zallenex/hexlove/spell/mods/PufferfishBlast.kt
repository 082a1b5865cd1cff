package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/**
 * Pufferfish: its puff goes off at the touched thing — everything else within three blocks
 * takes the full spell damage. Once per cast.
 */
internal object PufferfishBlast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        if (!SpellImpact.once(ctx, "puffer_aoe")) return
        val at = target.method_19538()
        // The touched target is left out; only living things within 3 blocks of it take the puff's
        // damage.
        for (v in ModsT3.nearbyLiving(ctx, at, 3.0, setOf(target))) {
            SpellImpact.hurt(ctx, v, ctx.damage)
        }
        ModsT3.pufferfishBurst(ctx, target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0))
    }
}
