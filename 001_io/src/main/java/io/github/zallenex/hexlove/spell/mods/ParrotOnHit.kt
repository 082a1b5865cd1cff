package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/** Schedules an echo of the spell, once per spell, on its first hit. */
internal object ParrotOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // The once slot makes later hits of the same spell skip the echo.
        if (!SpellImpact.once(ctx, "parrot_echo")) return
        ModsT3.scheduleEcho(ctx)
    }
}
