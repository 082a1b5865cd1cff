/*
 * Applies an effect to any struck target, then, if SpellImpact.once allows it, schedules six
 * ElderGuardianBeamTick pulses from the caster toward the hit point.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellSchedule

import net.minecraft.class_1294

internal object ElderGuardianBeamCast : (SpellCtx) -> Unit {
	override fun invoke(ctx: SpellCtx) {
		val struck = ctx.target ?: return
		SpellImpact.effect(struck, class_1294.field_5901, 600, 2)
		if (!SpellImpact.once(ctx, "elder_beam")) return
		val caster = ctx.caster
		val hitPoint = ctx.point
		// Each pulse deals 40% of ctx.damage. With damage 10, that is 4 per pulse, and the pulses
		// at delays 10 through 60 total 24.
		val perTickDamage = (ctx.damage * 0.4).toFloat()
		val colourTint = SpellFx.colourOf(ctx.spell)
		for (i in 1..6) {
			SpellSchedule.scheduleTask(
				level = ctx.level,
				delayTicks = i * 10,
				task = ElderGuardianBeamTick(caster, hitPoint, perTickDamage, colourTint),
			)
		}
	}
}
