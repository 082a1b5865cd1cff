/*
 * On hit, gives the target a 100-tick effect at amplifier 0. If the target is a class_1308 mob, it
 * is then pointed at the closest other entity that the filter accepts.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_238

internal object ZoglinOnHit : (SpellCtx) -> Unit {
	override fun invoke(ctx: SpellCtx) {
		val target = ctx.target ?: return

		SpellImpact.effect(target, class_1294.field_5916, 100, 0)
		val mob = target as? class_1308 ?: return

		// Turn the confused mob against the nearest other living entity
		val box = class_238.method_30048(target.method_19538(), 10.0 * 2.0, 12.0, 10.0 * 2.0)
		val tp = target.method_19538()
		// Leaving out the caster and the target means the mob is never set on its caster or on
		// itself.
		val list = ctx.level.method_8390(class_1309::class.java, box) { it !== ctx.caster && it !== target && it.method_5805() }
		// An empty list gives null, which leaves the mob's current target unchanged.
		val victim = list.minByOrNull { it.method_19538().method_1025(tp) }

		if (victim != null) mob.method_5980(victim)
	}
}
