package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellShell

/** Turtle: a shell is granted to the caster for 120 ticks, shown as a ring in front of them. */
internal object TurtleShell : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // The shell is granted on every call, with or without a target.
        SpellShell.grant(ctx.caster, 120)
        // Ring at the caster's chest, facing where they look.
        val level = ctx.level
        val chest = ctx.caster.method_19538().method_1031(0.0, ctx.caster.method_17682() * 0.5, 0.0)
        val look = ctx.caster.method_5720()
        SpellFx.ring(level, chest, look, 0.8, 0x2E8B57, 12)
    }
}
