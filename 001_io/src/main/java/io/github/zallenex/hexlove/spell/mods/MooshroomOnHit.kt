package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/**
 * Once per spell, leaves a 60-tick MOOSHROOM_ZONE at the hit.
 */
internal object MooshroomOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // Only the first hit that claims the "mooshroom_zone" slot leaves a zone. Later hits of
        // the same spell add nothing.
        if (SpellImpact.once(ctx, "mooshroom_zone")) {
            ModsT1.spawnArea(ctx, AreaKind.MOOSHROOM_ZONE, 1.5, 60, 20)
        }
    }
}
