/*
 * Configures a rain spell with a droplet trail, damage 1 and speed 0.5.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

internal object TropicalFishSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.RAIN
        mod.trail = TrailStyle.DROPLET
        mod.damage(1.0)
        mod.speed(0.5)
        // The hit hook reads the flag that this cast hook sets.
        mod.onCast(TropicalFishOnCast)
        mod.onHit(TropicalFishOnHit)
    }
}
