package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

// PHANTOM: the spell's motile passes through blocks.
internal object PhantomIgnoreBlocks : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // Does nothing when the spell has no motile.
        ctx.motile?.ignoresBlocks = true
    }
}
