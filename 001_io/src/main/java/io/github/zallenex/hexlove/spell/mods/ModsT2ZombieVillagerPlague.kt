/*
 * Applies SpellPlague from the caster to the target. The target check comes first, so a call
 * without a target never reaches SpellImpact.once.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellPlague

object ModsT2ZombieVillagerPlague : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        if (!SpellImpact.once(ctx, "zombie_villager_plague")) return
        SpellPlague.apply(ctx.caster, target)
    }
}
