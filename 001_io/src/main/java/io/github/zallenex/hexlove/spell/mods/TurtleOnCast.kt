/*
 * Grants the caster a shell on cast, then draws a ring effect.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellShell

/** withdraw into the shell. */
internal object TurtleOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        SpellShell.grant(ctx.caster, 120)
        // Centred half the caster's height above its position, as PufferfishHitAction does for its
        // burst.
        SpellFx.ring(
            ctx.level,
            ctx.caster.method_19538().method_1031(0.0, ctx.caster.method_17682() * 0.5, 0.0),
            ctx.caster.method_5720(),
            0.8,
            0x2E8B57,
            12,
        )
    }
}
