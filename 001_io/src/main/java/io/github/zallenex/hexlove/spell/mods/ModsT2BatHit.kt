package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Records the struck entity in the blacklist so it's never targeted again. */
internal val ModsT2BatHit: (SpellCtx) -> Unit = { ctx ->
    val t = ctx.target
    if (t != null) {
        // Nothing is recorded when the spell has no motile body.
        ctx.motile?.let { ModsT2.batAlreadyStruck(it).add(t.method_5628().toDouble()) }
    }
}
