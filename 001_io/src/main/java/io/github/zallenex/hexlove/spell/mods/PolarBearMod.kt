package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/** Cold contact hit with a frost trail that builds the target's freeze meter. */
internal object PolarBearMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.FROST
        mod.damage(2.0)
        // All the freezing comes from PolarBearOnHit. The FROST trail is only visual.
        mod.onHit(PolarBearOnHit)
    }
}
