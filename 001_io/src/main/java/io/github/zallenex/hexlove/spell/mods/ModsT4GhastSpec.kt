package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/** Ghast — slow but explosive crater on impact. BOLT + FLAME + HEAVY shape + 3 dmg + 2.5 width + 0.9 speed. */
internal object ModsT4GhastSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.BOLT
        mod.trail = TrailStyle.FLAME
        mod.shape = SpellShape.HEAVY
        mod.damage(3.0)
        mod.widthMul(2.5)
        mod.speedMul(0.9)
        mod.onHit(ModsT4GhastOnHit)
        // The on-end handler covers bolts that expire without hitting, so the crater still
        // appears.
        mod.onEnd(ModsT4GhastOnEnd)
    }
}
