/*
 * Sets up a ModSpec as a touch spell with a spark trail and heavy shape. It sets damage, speed,
 * width and knockback values and attaches PiglinBruteOnHit as its hit handler.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object PiglinBruteMod : (ModSpec) -> Unit {
    override fun invoke(m: ModSpec) {
        m.form = SpellForm.TOUCH
        m.trail = TrailStyle.SPARK
        m.shape = SpellShape.HEAVY
        m.damage(6.0)
        m.speedMul(0.5)
        m.widthMul(1.3)
        m.knockback(5.0)
        m.onHit(PiglinBruteOnHit)
    }
}
