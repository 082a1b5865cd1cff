/*
 * Builds the HORSE touch: gale trail, 0.5 damage, speed ×1.6 and range 1.5. HorseOnCast saves the
 * base stats and scales them, and HorseOnTick and HorseOnMove re-apply the scaling afterward.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

// HORSE: a fast gale touch whose stats follow the caster's ride.
internal object HorseSpec : (ModSpec) -> Unit {
    override fun invoke(m: ModSpec) {
        m.form = SpellForm.TOUCH
        m.trail = TrailStyle.GALE
        m.shape = SpellShape.ELONGATED
        m.damage(0.5)
        m.speedMul(1.6)
        m.range(1.5)
        m.onCast(HorseOnCast)
        m.onTick(HorseOnTick)
        m.onMove(HorseOnMove)
    }
}
