package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** End-echo on a miss only (a landed hit already echoed). */
internal object ParrotOnEnd : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // Skips the end echo when the spell hit, since ParrotOnHit handled that case.
        if (ctx.everHit) return
        ModsT3.scheduleEcho(ctx)
    }
}
