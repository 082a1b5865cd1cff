/*
 * Hook that, given a target, passes it and 100 to SpellNeutral.apply, then draws a 0.8-radius ring
 * around a vertical axis at 0.55 × method_17682 above it.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellNeutral
import net.minecraft.class_243

internal object ModsT5Wandering11 : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return

        SpellNeutral.apply(target, 100)

        val at = target.method_19538().method_1031(0.0, target.method_17682() * 0.55, 0.0)
        SpellFx.ring(ctx.level, at, class_243(0.0, 1.0, 0.0), 0.8, 0xE8E0C0, 14)
    }
}
