package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellBleed
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294

/**
 * Glow squid: the touched creature stays lit — Glowing for thirty seconds — and takes a
 * slow bleed. The bleed is applied once per cast.
 */
internal object GlowSquidMark : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // Glowing is refreshed on every hit; the bleed goes only to the first target in the cast.
        SpellImpact.effect(target, class_1294.field_5912, 600, 0)
        if (SpellImpact.once(ctx, "glow_bleed"))
            SpellBleed.apply(ctx.caster, target, 600, 100, 0.5f, false)
    }
}
