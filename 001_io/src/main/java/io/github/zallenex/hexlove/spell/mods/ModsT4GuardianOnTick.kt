package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/**
 * Guardian — damage ramps 1.0x -> 1.5x over the cast's full duration.
 *
 * Reads the duration window from [SpellCtx.stats] and writes a runtime flag
 * consumed by [ModsT4GuardianOnHit].
 */
internal object ModsT4GuardianOnTick : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val m = ctx.motile ?: return
        // Duration is in seconds and times 20 gives ticks, e.g. 3 s -> 60. The floor of 1 prevents
        // division by zero.
        val life = (ctx.stats.duration * 20).coerceAtLeast(1.0)
        // At age 30 of 60 ticks, t = 0.5 and the ramp is 1.25.
        val t = (m.age / life).coerceIn(0.0, 1.0)
        ctx.setFlag("guardian.ramp", 1.0 + 0.5 * t)
    }
}
