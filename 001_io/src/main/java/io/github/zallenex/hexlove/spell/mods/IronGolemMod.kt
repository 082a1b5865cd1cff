package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Heavy touch spell: wider and slower, with strong knockback. On hit it applies mining fatigue
 * and may leave a Mini Iron Golem behind.
 */
internal object IronGolemMod : (ModSpec) -> Unit {
    /**
     * Width and speed are scaled, not set, so a width of 1.0 becomes 1.4 and a speed of 1.0
     * becomes 0.7.
     */
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.DUST
        mod.shape = SpellShape.HEAVY
        mod.damage(3.0)
        mod.widthMul(1.4)
        mod.speedMul(0.7)
        mod.knockback(3.0)
        mod.onHit(IronGolemOnHit)
    }
}
