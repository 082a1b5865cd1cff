package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import net.minecraft.class_1309

internal class ModsT4Zoglin11Victim1(
	@JvmField val ctx: SpellCtx,
	@JvmField val target: class_1309,
) : (class_1309) -> Boolean {
	/**
	 * Identity checks skip the caster and the target, so neither is chosen.
	 */
	override fun invoke(v: class_1309): Boolean = v !== this.ctx.caster && v !== this.target && v.method_5805()
}
