/*
 * Builds the ENDERMITE spell: a segmented ink touch that deals 3.0 damage. Its only hook is
 * EndermiteOnHit, which latches the parasite.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

// ENDERMITE: hit attaches a parasite.
internal object EndermiteSpec : (ModSpec) -> Unit {
    override fun invoke(m: ModSpec) {
        m.form = SpellForm.TOUCH
        m.trail = TrailStyle.INK
        m.shape = SpellShape.SEGMENTED
        m.damage(3.0)
        m.onHit(EndermiteOnHit)
    }
}
