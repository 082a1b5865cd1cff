/*
 * Sets up the Silverfish mod as a segmented touch carrier with a spark trail and damage 1.0; its
 * spreading is done by ModsT2SilverfishHit, the only hook it registers.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/** Silverfish: a segmented touch carrier whose hit spreads to nearby hostiles. */
internal object ModsT2SilverfishSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.SPARK
        mod.shape = SpellShape.SEGMENTED
        mod.damage(1.0)
        mod.onHit(ModsT2SilverfishHit)
    }
}
