/*
 * Sets up a touch spell with a rot trail and a heavy shape, which deals damage and runs
 * ZombifiedPiglinOnHit on hit.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object ZombifiedPiglinSpec : (ModSpec) -> Unit {
	override fun invoke(mod: ModSpec) {
		mod.form = SpellForm.TOUCH
		mod.trail = TrailStyle.ROT
		mod.shape = SpellShape.HEAVY
		// 4f / 2.0 is evaluated as a Double, so damage receives 2.0.
		mod.damage(4f / 2.0)
		mod.onHit(ZombifiedPiglinOnHit)
	}
}
