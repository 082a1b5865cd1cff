package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.ThreadMod

private class SpellBoltEntityEndWith1(private val ctx: SpellCtx) : (ThreadMod) -> Unit {
    override fun invoke(it: ThreadMod) {
        // Invokes onEnd on each ThreadMod, all sharing the one ctx.
        it.onEnd(
            ctx
        )
    }
}
