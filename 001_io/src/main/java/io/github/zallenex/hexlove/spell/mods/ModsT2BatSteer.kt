package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellHoming

/**
 * Rotates the bat toward the nearest creature that hasn't been struck yet.
 */
internal val ModsT2BatSteer: (SpellCtx) -> Unit = { ctx ->
    val m = ctx.motile
    if (m != null) {
        // Struck mobs are excluded; with no candidate left, the bat keeps its current heading.
        val next = ModsT2.nearestLivingExcept(ctx, m.currentPos(), 2.0,
            ModsT2.batAlreadyStruck(m))
        if (next != null) {
            SpellHoming.steer(ctx, m, next, 0.85, 1.0)
        }
    }
}
