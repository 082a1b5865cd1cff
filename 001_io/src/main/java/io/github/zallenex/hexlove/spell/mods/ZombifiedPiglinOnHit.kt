/*
 * Applies SpellFever to the hit target, but only when SpellImpact.once approves the fixed fever
 * key.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellFever
import io.github.zallenex.hexlove.spell.cast.SpellImpact

internal object ZombifiedPiglinOnHit : (SpellCtx) -> Unit {
	override fun invoke(ctx: SpellCtx) {
		val target = ctx.target ?: return
		// The target check comes first, so a hit with no target never consumes the once key.
		if (!SpellImpact.once(ctx, "zombified_piglin_fever")) return

		SpellFever.apply(target)
	}
}
