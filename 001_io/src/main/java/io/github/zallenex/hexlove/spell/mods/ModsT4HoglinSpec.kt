package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/** Hoglin — brutish blast. BOLT + ROT trail + HEAVY shape + shotgun fan on cast. */
internal object ModsT4HoglinSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.BOLT
        mod.trail = TrailStyle.ROT
        mod.shape = SpellShape.HEAVY
        // Damage and count are not set here. ModsT4HoglinOnCast only acts while the form is BOLT.
        mod.onCast(ModsT4HoglinOnCast)
    }
}
