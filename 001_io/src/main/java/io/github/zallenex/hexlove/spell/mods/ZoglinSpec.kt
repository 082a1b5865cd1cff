/*
 * Sets up the zoglin mod as a touch spell with a rot trail and 2.0 damage, whose hits run
 * ZoglinOnHit.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

internal object ZoglinSpec : (ModSpec) -> Unit {
	override fun invoke(mod: ModSpec) {
		mod.form = SpellForm.TOUCH
		mod.trail = TrailStyle.ROT
		// 4f / 2.0 yields 2.0; hits then run ZoglinOnHit.
		mod.damage(4f / 2.0)
		mod.onHit(ZoglinOnHit)
	}
}
