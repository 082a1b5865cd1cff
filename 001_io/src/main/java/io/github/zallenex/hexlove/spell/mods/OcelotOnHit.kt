package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294
import net.minecraft.class_1308

/**
 * Ambush: a target without an attack target of its own takes +5 damage, and the caster
 * turns invisible for 60 ticks.
 */
internal object OcelotOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // Anything that is not this mob type counts as not aggroed, so it always takes the bonus.
        val aggroed = (target as? class_1308)?.method_5968() != null
        if (!aggroed) {
            ctx.damage += 5.0
            // Invisibility goes on the caster, not the target, and only when the bonus applied.
            SpellImpact.effect(ctx.caster, class_1294.field_5905, 60)
        }
    }
}
