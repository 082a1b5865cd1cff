package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/** Salmon: flies to max range and swims home to you. */
internal object ModsT2SalmonSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.RAIN
        mod.trail = TrailStyle.DROPLET
        mod.damage(2.0)
        mod.range(2.0)
        // RAIN form sends the move hook down the range-based turn-back, not the beam timing.
        mod.onMove(ModsT2SalmonMove)
    }
}
