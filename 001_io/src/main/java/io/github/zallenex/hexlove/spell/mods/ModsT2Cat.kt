package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Cat mods. On hit, the struck creature may be scared and the spell bounces
 * on to nearby creatures. Each bounce hit inflicts 0.429 of the source spell's
 * damage.
 */
val ModsT2Cat: ModSpec.() -> Unit = {
    form = SpellForm.TOUCH
    trail = TrailStyle.SMOKE
    damage(1.0)

    speed(0.3)
    onHit(ModsT2CatHit)
}
