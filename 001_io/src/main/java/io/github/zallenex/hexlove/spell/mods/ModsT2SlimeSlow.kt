/*
 * Puts a class_1294 effect on the target through SpellImpact with 80 and 2; with no target,
 * nothing happens.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

object ModsT2SlimeSlow : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        ctx.target?.let { SpellImpact.effect(it, class_1294.field_5909, 80, 2) }
    }
}
