package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

// ENDERMAN: mark charged spells so the caster warps when they end.
internal object EndermanOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // Uncharged casts never set "warp", so EndermanOnEnd does nothing for them.
        if (ctx.flag("charged")) ctx.setFlag("warp")
    }
}
