/*
 * On hit, applies class_1294.field_5909 to the struck target for 80 ticks at amplifier 2; a spell
 * with no target does nothing.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

/** Slime's Vigour — the struck target is slowed. */
internal object ModsT2SlimeHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        ctx.target?.let { SpellImpact.effect(it, class_1294.field_5909, ticks = 80, amplifier = 2) }
    }
}
