/*
 * Configures a spiked rain spell with a spark trail and base damage 2, whose hit strikes nearby
 * living things and then bursts.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object PufferfishSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.RAIN
        mod.trail = TrailStyle.SPARK
        mod.shape = SpellShape.SPIKED
        mod.damage(2.0)
        mod.onHit(PufferfishHitAction)
    }
}
