package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.CamelHump
import io.github.zallenex.hexlove.spell.cast.SpellCast
import io.github.zallenex.hexlove.spell.cast.SpellFx

/**
 * Camel: spends a hump to load the cast with quicksand. An aura opens a pit around the caster
 * (or the aim point), a rain where it lands; pointed forms open theirs on impact
 * (see [ModsT3.tryPointQuicksand]). Without a hump nothing happens.
 */
internal object CamelQuicksand : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // The hump is spent first. Without one, the cast gets no flag, no trail and no pit.
        if (!CamelHump.consume(ctx.caster)) return
        // Same key as CAMEL_LOADED in ModsT3; tryPointQuicksand reads it for bolt, touch and beam.
        ctx.setFlag("camel.loaded")
        SpellFx.addTrail(ctx, TrailStyle.QUICKSAND)

        when (ctx.spell.form) {
            // The aura uses spell range as its radius and the rain uses width. Both are clamped to
            // 1.5..8 in openQuicksand.
            SpellForm.AURA -> ModsT3.openQuicksand(ctx, ctx.overrideAim ?: ctx.caster.method_19538(), ctx.stats.range)
            SpellForm.RAIN -> ModsT3.openQuicksand(ctx, ctx.overrideAim ?: SpellCast.raycastToGround(ctx.caster, ctx.stats.range), ctx.stats.width)
            else -> {}
        }
    }
}
