package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Cod mods. A RAIN of droplet-trailed fish that swim a serpentine path and
 * deal doubled knockback.
 */
val ModsT2Cod: ModSpec.() -> Unit = {
    form = SpellForm.RAIN
    trail = TrailStyle.DROPLET
    damage(1.0)
    knockback(2.0)

    onMove(ModsT2CodMove)
}
