package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Mule — single touch cast with knockback and reduced damage; a default
 * spread is applied on cast.
 */
internal object ModsT4MuleSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.DUST
        mod.damage(1.0)
        mod.count(1)
        mod.knockback(1.0)
        mod.damageMul(0.6)
        // The on-cast handler adds spread 4.0 only when no spread is set yet.
        mod.onCast(ModsT4MuleOnCast)
    }
}
