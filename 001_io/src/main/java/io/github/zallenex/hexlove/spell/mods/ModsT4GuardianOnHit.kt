package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Multiply hit damage by the current ramp factor set by [ModsT4GuardianOnTick]. */
internal object ModsT4GuardianOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // The flag is absent when no tick has set it, for example when the spell has no motile.
        val f = ctx.flags["guardian.ramp"]
        if (f != null) {
            ctx.damage = ctx.damage * f
        } else {
            // Fallback when no ramp flag is set: ramp by age, capped at +50%.
            val age = ctx.motile?.age ?: 0
            // At age 15 the multiplier is 1.25x, and from age 30 onward it stays at 1.5x.
            ctx.damage = ctx.damage * (1.0 + (age / 60.0).coerceAtMost(0.5))
        }
    }
}
