package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/** Squid: an inky wisp bolt that blinds on hit and leaves an ink cloud when it ends. */
internal object ModsT2SquidSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.BOLT
        mod.trail = TrailStyle.INK
        mod.shape = SpellShape.WISP
        mod.damage(1.0)
        mod.speed(0.9)
        mod.onHit(ModsT2SquidHit)
        // Blinding applies on every hit, but the end hook's once-guard allows only one ink cloud
        // per cast.
        mod.onEnd(ModsT2SquidEnd)
    }
}
