package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

// PHANTOM: let touch and aura spells reach through blocks.
internal object PhantomOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // This only sets flags. Touch and aura handling must read these exact names.
        ctx.setFlag("touch.through_blocks")
        ctx.setFlag("aura.through_blocks")
    }
}
