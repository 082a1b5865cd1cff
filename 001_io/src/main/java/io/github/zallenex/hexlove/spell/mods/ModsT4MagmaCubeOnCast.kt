package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Split-depth cap — the number of Magma Cube threads (at most 3), read by [ModsT4MagmaCubeOnHit]. */
internal object ModsT4MagmaCubeOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val n = ctx.spell.allThreads.count { it.donor.`method_12832`() == "magma_cube" }
        // For example, two threads give a cap of 2, and five threads still give 3.
        ctx.setFlag("magma.cap", n.coerceAtMost(3).toDouble())
    }
}
