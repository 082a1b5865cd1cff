/*
 * Each hit reapplies a status effect for 30 * 20. The SpellBleed.apply bleed only starts when
 * SpellImpact.once passes on the "glow_bleed" key.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellBleed
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

internal object GlowSquidHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val t = ctx.target ?: return
        SpellImpact.effect(t, class_1294.field_5912, 30 * 20, 0)
        if (SpellImpact.once(ctx, "glow_bleed")) {
            SpellBleed.apply(ctx.caster, t, 30 * 20, 100, 0.5f, false)
        }
    }
}
