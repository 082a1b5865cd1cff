/*
 * Sets up a ModSpec as a touch spell with a spark trail and 2.0 damage, and attaches
 * WanderingTraderOnHit to act on the struck target.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

internal object WanderingTraderMod : (ModSpec) -> Unit {
    override fun invoke(m: ModSpec) {
        m.form = SpellForm.TOUCH
        m.trail = TrailStyle.SPARK
        m.damage(2.0)
        m.onHit(WanderingTraderOnHit)
    }
}
