/*
 * Applies field_5902 with arguments 200, 0 and field_5911 with 300, 1 to the struck target, and
 * does nothing without one.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

internal object ShulkerImpact : (SpellCtx) -> Unit {
	override fun invoke(ctx: SpellCtx) {
		val struck = ctx.target ?: return
		SpellImpact.effect(struck, class_1294.field_5902, 200, 0)
		SpellImpact.effect(struck, class_1294.field_5911, 300, 1)
	}
}
