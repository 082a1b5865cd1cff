package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.SpellStun

/**
 * Ravager: a heavy touch mod that hits hard, knocks back and stuns its target.
 */
object RavagerSpecBuilder : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.ROT
        mod.shape = SpellShape.HEAVY

        mod.damage(3.0)
        mod.knockback(2.0)

        // Stun the target on every hit
        mod.onHit { ctx ->
            val target = ctx.target ?: return@onHit
            // No once-per-cast guard, so every hit reapplies the stun.
            SpellStun.apply(target, 40)
        }
    }
}
