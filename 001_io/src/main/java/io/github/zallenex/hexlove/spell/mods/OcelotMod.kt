package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Touch, plain (NONE trail / WISP visual), fast quiet strike with an ambush bonus against
 * targets that are not attacking anything.
 */
internal object OcelotMod : (ModSpec) -> Unit {
    /**
     * speed(1.0) sets the speed outright, unlike speedMul. The NONE trail leaves no particles, so
     * WISP is the only visual.
     */
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.NONE
        mod.shape = SpellShape.WISP
        mod.damage(2.0)
        mod.speed(1.0)
        mod.onHit(OcelotOnHit)
    }
}
