/*
 * Applies field_5911 to the caster with arguments 100 and 0 on every call, with no target check.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

/** Warden: casting weakens the caster briefly. */
internal object WardenCasterWeakness : (SpellCtx) -> Unit {
	override fun invoke(ctx: SpellCtx) {
		SpellImpact.effect(ctx.caster, class_1294.field_5911, 100, 0)
	}
}
