package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * The shulker mod: a slow bolt that passes through blocks homing on the nearest living thing
 * ([ShulkerHoming]); the hit levitates and weakens ([ShulkerImpact]).
 */
internal object ShulkerSpell : (ModSpec) -> Unit {
	override fun invoke(mod: ModSpec) {
		mod.form = SpellForm.BOLT
		mod.trail = TrailStyle.SPARK
		mod.damage(2.0)
		mod.speedMul(0.6)
		mod.onMove(ShulkerHoming)
		mod.onHit(ShulkerImpact)
	}
}
