/*
 * Configures Frog as a touch spell with a smoke trail, raises damage by 2.0, and runs FrogHit on
 * each hit.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

internal object FrogMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH; mod.trail = TrailStyle.SMOKE
        mod.damage(2.0)
        mod.onHit(FrogHit)
    }
}
