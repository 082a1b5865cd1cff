/*
 * Applies 120 ticks of desiccation, passing the caster along, plus a 120-tick effect to the struck
 * target. No once-key gates this, so every hit reapplies both.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellDesiccation
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

// HUSK: hit desiccates the target and gives it hunger.
internal object HuskOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        SpellDesiccation.apply(ctx.caster, target, 120)
        SpellImpact.effect(target, class_1294.field_5903, 120)
    }
}
