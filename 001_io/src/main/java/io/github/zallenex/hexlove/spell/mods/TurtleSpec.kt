/*
 * Configures a heavy touch spell with a dust trail, damage 2, knockback 2 and a width multiplier
 * of 1.2, plus a shell-granting cast hook.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object TurtleSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.DUST
        mod.shape = SpellShape.HEAVY
        mod.damage(2.0)
        mod.knockback(2.0)
        mod.widthMul(1.2)
        mod.onCast(TurtleOnCast)
    }
}
