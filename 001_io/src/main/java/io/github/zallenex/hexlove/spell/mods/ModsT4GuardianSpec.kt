/*
 * Sets up a slowed GLOW beam; its tick handler updates a ramp factor that its hit handler
 * multiplies into damage.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/** Guardian — sustained beam scaling up. BEAM + slow + ramp. */
internal object ModsT4GuardianSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.BEAM
        mod.trail = TrailStyle.GLOW
        mod.damage(2.0)
        mod.speedMul(0.8)
        // A duration of 3 gives 60 ticks, so at age 30 the ramp is 1.25.
        mod.onTick(ModsT4GuardianOnTick)
        mod.onHit(ModsT4GuardianOnHit)
    }
}
