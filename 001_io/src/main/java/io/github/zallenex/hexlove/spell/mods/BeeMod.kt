package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * A quick stinging touch: the hit poisons and, once per cast, sends angry bees ([BeeSummon]).
 */
internal object BeeMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.SPARK
        mod.shape = SpellShape.SPIKED
        mod.damage(1.0)
        mod.onHit(BeeSummon)
    }
}
