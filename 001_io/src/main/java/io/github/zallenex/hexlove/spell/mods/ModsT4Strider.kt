package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * t4 · strider — a flame touch-spell that burns where it strikes, and burns where it comes to
 * rest if it never struck anything.
 */
val ModsT4Strider: ModSpec.() -> Unit = {
    form = SpellForm.TOUCH
    trail = TrailStyle.FLAME
    damage(1.5)

    onCast(StriderCast)

    onMove(StriderTrail)

    // on impact: burn at the struck target
    onHit { ctx -> ctx.target?.let { ModsT4.striderImpact(ctx, it.method_19538()) } }

    // a bolt or touch that never hit anything still burns where it ends
    onEnd { ctx ->
        if (ctx.spell.form != SpellForm.BOLT && ctx.spell.form != SpellForm.TOUCH) return@onEnd
        // A hit already burned at the target in onHit. Checking everHit keeps the end from burning
        // a second time.
        if (!ctx.everHit) ModsT4.striderImpact(ctx, ctx.point)
    }
}
