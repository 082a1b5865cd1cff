/*
 * Builds the chargeable ENDERMAN beam. EndermanOnCast turns a charged cast into a "warp" flag, and
 * EndermanOnEnd later uses that flag once to move the caster. EndermanOnHit scatters each struck
 * target.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

// ENDERMAN: hits scatter the target; charged casts warp the caster.
internal object EndermanSpec : (ModSpec) -> Unit {
    override fun invoke(m: ModSpec) {
        m.form = SpellForm.BEAM
        m.trail = TrailStyle.INK
        m.shape = SpellShape.WISP
        m.damage(1.0)
        m.chargeable = true
        m.onCast(EndermanOnCast)
        m.onHit(EndermanOnHit)
        m.onEnd(EndermanOnEnd)
    }
}
