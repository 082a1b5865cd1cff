package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.ThreadMod

private class SpellBeamEntityTick2(private val ctx: SpellCtx) : (ThreadMod) -> Unit {
    override fun invoke(it: ThreadMod) {
        // Invokes onMove on each ThreadMod, all sharing the one ctx.
        it.onMove(ctx)
    }
}
