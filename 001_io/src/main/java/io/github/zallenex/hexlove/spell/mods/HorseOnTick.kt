package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

// HORSE: re-apply ride scaling while the ride is live.
internal object HorseOnTick : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // With no live ride, the last scaling that was applied stays in place.
        if (ModsT2.horseLive(ctx)) ModsT2.horseApply(ctx)
    }
}
