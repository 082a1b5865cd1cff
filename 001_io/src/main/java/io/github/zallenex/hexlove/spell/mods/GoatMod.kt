/*
 * Configures Goat as a spiked touch spell with a ram trail and raises damage by 2.0. It wires
 * cast, move, hit and end hooks, each of which branches on the spell's form.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object GoatMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH; mod.trail = TrailStyle.RAM; mod.shape = SpellShape.SPIKED
        mod.damage(2.0)
        mod.onCast(GoatCast); mod.onMove(GoatMove); mod.onHit(GoatHit); mod.onEnd(GoatEnd)
    }
}
