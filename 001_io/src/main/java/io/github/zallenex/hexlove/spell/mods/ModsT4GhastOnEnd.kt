package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/**
 * Detonate on expiry too: if the bolt ended without striking anything, it
 * still leaves a crater at the end of its flight path. Gated by
 * [SpellCtx.everHit] and [SpellImpact.once].
 */
internal object ModsT4GhastOnEnd : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.everHit) return                 // hit path already detonated
        // This is the same key as ModsT4GhastOnHit, so a crater the hit path already spawned
        // blocks a second.
        if (!SpellImpact.once(ctx, "ghast_crater")) return
        // The arguments match ModsT4GhastOnHit, so both paths leave an identical crater.
        ModsT1.spawnArea(ctx, AreaKind.GHAST_CRATER, 1.5, 60, 15)
    }
}
