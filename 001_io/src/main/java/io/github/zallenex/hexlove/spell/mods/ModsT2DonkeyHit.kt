package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.OverloadTracker

/** Adds one Overload stack and scatters brown dust at the hit. */
internal val ModsT2DonkeyHit: (SpellCtx) -> Unit = { ctx ->
    val t = ctx.target
    if (t != null) {
        // Exactly one stack per hit; dust is scattered only when a target exists.
        OverloadTracker.apply(t, 1)
        ModsT2.donkeyDust(ctx, t)
    }
}
