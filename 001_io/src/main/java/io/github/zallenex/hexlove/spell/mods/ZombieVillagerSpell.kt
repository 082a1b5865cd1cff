package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellPlague

/**
 * **Zombie Villager** — a low-damage TOUCH spell whose on-hit effect applies **plague** to the target
 * (see [SpellPlague]).
 */
internal object ZombieVillagerSpell : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.ROT
        mod.damage(2.0)
        // On contact: apply plague, at most once per cast — the gate must come before the plague call.
        mod.onHit { ctx ->
            val hit = ctx.target ?: return@onHit
            // A hit without a target returns above and does not use up this once-gate.
            if (!SpellImpact.once(ctx, "zombie_villager_plague")) return@onHit
            SpellPlague.apply(ctx.caster, hit)
        }
    }
}
