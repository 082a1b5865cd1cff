/*
 * On hit, gives the struck target class_1294.field_5919 for 60 ticks (three seconds) at amplifier
 * 0; a null target does nothing.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

/** Squid's Ink — the struck target goes blind. */
internal object ModsT2SquidHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        ctx.target?.let { SpellImpact.effect(it, class_1294.field_5919, ticks = 60, amplifier = 0) }
    }
}
