package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Donkey mods. A HEAVY, dust-trailed, slower touch spell.
 *
 * Every hit applies one Overload stack (see
 * [io.github.zallenex.hexlove.spell.cast.OverloadTracker]) and scatters brown
 * dust at the point of impact.
 */
val ModsT2Donkey: ModSpec.() -> Unit = {
    form = SpellForm.TOUCH
    trail = TrailStyle.DUST
    shape = SpellShape.HEAVY
    damage(2.0)

    speedMul(0.75)
    knockback(1.0)

    onHit(ModsT2DonkeyHit)
}
