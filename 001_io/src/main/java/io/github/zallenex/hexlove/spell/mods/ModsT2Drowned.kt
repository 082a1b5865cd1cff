package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Drowned mods. Damage + water-in-lungs: once per cast, a hit drowns the
 * struck target if the caster is wet.
 */
val ModsT2Drowned: ModSpec.() -> Unit = {
    form = SpellForm.RAIN
    trail = TrailStyle.DROPLET
    damage(1.0)

    onHit(ModsT2DrownedHit)
}
