/*
 * On a hit with a target, applies SpellDesiccation from the caster and a class_1294 effect through
 * SpellImpact, both with 120.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellDesiccation
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

object ModsT2HuskHunger : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        SpellDesiccation.apply(ctx.caster, target, 120)
        SpellImpact.effect(target, class_1294.field_5903, 120)
    }
}
