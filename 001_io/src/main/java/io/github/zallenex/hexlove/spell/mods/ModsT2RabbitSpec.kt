package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/** Rabbit: a dusty touch carrier that drops fast and bounces more off the ground. */
internal object ModsT2RabbitSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.DUST
        mod.damage(1.0)
        mod.speed(0.8)
        mod.range(2.0)
        // The cast hook grants three ground bounces. The move hook holds gravity at rabbit gravity
        // or higher.
        mod.onCast(ModsT2RabbitCast)
        mod.onMove(ModsT2RabbitMove)
    }
}
