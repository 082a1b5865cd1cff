/*
 * Configures Dolphin as a rain spell with a droplet trail and elongated shape, raising damage and
 * speed by 1.0 and range by 2.0, and runs DolphinHit on each hit.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object DolphinMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.RAIN; mod.trail = TrailStyle.DROPLET; mod.shape = SpellShape.ELONGATED
        mod.damage(1.0); mod.speed(1.0); mod.range(2.0)
        mod.onHit(DolphinHit)
    }
}
