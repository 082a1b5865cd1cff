package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/** Magma Cube — splits into weaker copies. TOUCH + FLAME + SEGMENTED shape + 2.0 damage + on-cast split cap. */
internal object ModsT4MagmaCubeSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.FLAME
        mod.shape = SpellShape.SEGMENTED
        mod.damage(2.0)
        // Without this on-cast flag, ModsT4MagmaCubeOnHit falls back to a split cap of 1.
        mod.onCast(ModsT4MagmaCubeOnCast)
        mod.onHit(ModsT4MagmaCubeOnHit)
    }
}
