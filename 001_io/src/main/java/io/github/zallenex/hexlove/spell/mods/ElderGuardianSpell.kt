package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * The elder guardian mod: a glowing bolt whose hit brings mining fatigue and a beam that
 * pulses along the caster's line to the hit ([ElderGuardianBeamCast]).
 */
internal object ElderGuardianSpell : (ModSpec) -> Unit {
	override fun invoke(mod: ModSpec) {
		mod.form = SpellForm.BOLT
		mod.trail = TrailStyle.GLOW
		mod.shape = SpellShape.ELONGATED
		mod.damage(3.0)
		mod.onHit(ElderGuardianBeamCast)
	}
}
