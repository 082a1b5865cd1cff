package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.ThreadMod

private class SpellBeamEntityHitTick2(private val ctx: SpellCtx) : (ThreadMod) -> Unit {
    override fun invoke(it: ThreadMod) {
        // Invokes onHit on each ThreadMod, all sharing the one ctx.
        it.onHit(ctx)
    }
}
