/*
 * Sets up a ModSpec as a touch spell with a dust trail and sets damage, range and width. It
 * attaches the Sniffer cast, hit and end handlers, and the hit and end handlers both call
 * ModsT5.snifferHit.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

internal object SnifferMod : (ModSpec) -> Unit {
    override fun invoke(m: ModSpec) {
        m.form = SpellForm.TOUCH
        m.trail = TrailStyle.DUST
        m.damage(2.0)
        m.range(2.0)
        m.widthMul(1.2)
        m.onCast(SnifferOnCast)
        m.onHit(SnifferOnHit)
        m.onEnd(SnifferOnEnd)
    }
}
