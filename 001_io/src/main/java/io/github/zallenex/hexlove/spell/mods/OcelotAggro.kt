package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294
import net.minecraft.class_1308

/**
 * Ocelot: if the touched creature isn't targeting anything, the spell strikes from hiding —
 * five bonus damage and three seconds of invisibility for the caster. Already-aggroed
 * targets get the plain spell.
 */
internal object OcelotAggro : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // A target that isn't a class_1308 has no target to check, so it counts as unaware and
        // always gets the bonus.
        val aggroed = (target as? class_1308)?.method_5968() != null
        if (!aggroed) {
            ctx.damage += 5.0
            SpellImpact.effect(ctx.caster, class_1294.field_5905, 60)
        }
    }
}
