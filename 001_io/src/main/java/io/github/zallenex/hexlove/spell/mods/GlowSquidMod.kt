/*
 * Configures Glow Squid as an aura spell with a glow trail, raises damage by 1.0, and runs
 * GlowSquidHit on each hit.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

internal object GlowSquidMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.AURA; mod.trail = TrailStyle.GLOW
        mod.damage(1.0)
        mod.onHit(GlowSquidHit)
    }
}
