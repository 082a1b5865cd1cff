/*
 * Configures an elongated bolt with a frost trail, base damage 1 and speed 0.6, and registers no
 * cast, move or hit hooks.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object StraySpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.BOLT
        mod.trail = TrailStyle.FROST
        mod.shape = SpellShape.ELONGATED
        mod.damage(1.0)
        mod.speed(0.6)
    }
}
