package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Plain contact damage with a rot trail; the hit leaves a MOOSHROOM_ZONE.
 */
internal object MooshroomMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.ROT
        mod.damage(1.0)
        // The zone from MooshroomOnHit is the only extra effect. Direct damage stays at 1.0.
        mod.onHit(MooshroomOnHit)
    }
}
