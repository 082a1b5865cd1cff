/*
 * Puts a class_1294 effect on the target through SpellImpact with 60 and 0; with no target,
 * nothing happens.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

object ModsT2SquidBlind : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        ctx.target?.let { SpellImpact.effect(it, class_1294.field_5919, 60, 0) }
    }
}
