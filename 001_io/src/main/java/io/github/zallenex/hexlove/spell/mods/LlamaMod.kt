/*
 * Sets up a spell as two droplet-trail bolts with base damage 1.0, a spread of 15, and then a 0.7
 * damage multiplier.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Two weaker droplet bolts fired in a narrow spread.
 */
internal object LlamaMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.BOLT
        mod.trail = TrailStyle.DROPLET
        mod.damage(1.0)
        mod.count(2)
        mod.spreadSet(15.0)
        mod.damageMul(0.7)
    }
}
