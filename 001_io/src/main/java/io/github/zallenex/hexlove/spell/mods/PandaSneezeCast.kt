package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.PandaSneeze

/**
 * Panda: charges a sneeze at the touched creature. Once it takes, the cast is marked so it
 * doesn't charge again.
 */
internal object PandaSneezeCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.flag("panda.sneezed")) return
        val target = ctx.target ?: return
        // The flag is set only when the charge succeeds, so a failed charge lets a later target in
        // the same cast try again.
        if (PandaSneeze.charge(ctx.level, ctx.caster, target)) ctx.setFlag("panda.sneezed")
    }
}
