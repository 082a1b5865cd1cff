/*
 * Configures Fox as a touch spell with a flame trail, raises damage and speed by 1.0, and runs
 * FoxHit on each hit.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

internal object FoxMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH; mod.trail = TrailStyle.FLAME
        mod.damage(1.0); mod.speed(1.0)
        mod.onHit(FoxHit)
    }
}
