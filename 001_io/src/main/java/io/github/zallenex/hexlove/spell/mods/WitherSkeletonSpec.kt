/*
 * Sets up a touch spell with a smoke trail and a spiked shape, which deals damage and runs
 * ModsT4WitherSkeletonHit on hit.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object WitherSkeletonSpec : (ModSpec) -> Unit {
	override fun invoke(mod: ModSpec) {
		mod.form = SpellForm.TOUCH
		mod.trail = TrailStyle.SMOKE
		mod.shape = SpellShape.SPIKED
		// 6f / 2.0 is evaluated as a Double, so damage receives 3.0.
		mod.damage(6f / 2.0)
		mod.onHit(ModsT4WitherSkeletonHit)
	}
}
