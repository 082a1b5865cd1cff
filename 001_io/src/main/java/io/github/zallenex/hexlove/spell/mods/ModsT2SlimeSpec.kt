package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/** Slime: a wider, segmented blob that bounces off any surface and slows what it hits. */
internal object ModsT2SlimeSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.DROPLET
        mod.shape = SpellShape.SEGMENTED
        mod.damage(1.0)
        mod.widthMul(1.2)
        // The cast hook opens the any-surface bounce window. The hit hook applies the slow on
        // contact.
        mod.onCast(ModsT2SlimeCast)
        mod.onHit(ModsT2SlimeHit)
    }
}
