/*
 * Applies field_38092 to any struck target, then draws sonic rings at ctx.point only when
 * SpellImpact.once(ctx, "warden_boom") returns true.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

internal object WardenImpact : (SpellCtx) -> Unit {
	override fun invoke(ctx: SpellCtx) {
		val struck = ctx.target ?: return
		SpellImpact.effect(struck, class_1294.field_38092, 200, 0)
		if (SpellImpact.once(ctx, "warden_boom")) ModsT6.sonicRings(ctx, ctx.point)
	}
}
