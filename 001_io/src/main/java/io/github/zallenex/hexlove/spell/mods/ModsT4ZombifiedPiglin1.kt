package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object ModsT4ZombifiedPiglin1 : (ModSpec) -> Unit {
	override fun invoke(mod: ModSpec) {
		mod.setForm(SpellForm.TOUCH)
		mod.setTrail(TrailStyle.ROT)
		mod.setShape(SpellShape.HEAVY)
		// 4f / 2.0 gives 2.0, same as Zoglin; the HEAVY shape sets them apart.
		mod.damage(4f / 2.0)
		mod.onHit(ModsT4ZombifiedPiglin11)
	}
}
