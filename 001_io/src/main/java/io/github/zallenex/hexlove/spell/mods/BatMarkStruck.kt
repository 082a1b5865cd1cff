package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Adds the struck entity's id to the motile's tracked set (used by the seek pass to exclude it). */
internal object BatMarkStruck : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        val m = ctx.motile ?: return
        // Stored as a Double, so the seek pass must compare ids in that same form.
        ModsT2.batAlreadyStruck(m).add(target.method_5628().toDouble())
    }
}
