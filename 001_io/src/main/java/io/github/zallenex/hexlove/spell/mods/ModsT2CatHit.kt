package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/**
 * On the first hit, scare the victim if needed and schedule the bounce
 * sequence (4 remaining), each hit dealing 0.429× the source spell's damage.
 *
 * Guarded by a flag so the sequence starts only once per cast.
 */
internal val ModsT2CatHit: (SpellCtx) -> Unit = { ctx ->
    val victim = ctx.target
    if (victim != null) {
        ModsT2.catScareIfNeeded(ctx, victim)
        // Later hits in this cast still scare, but the bounce chain is scheduled only once.
        if (!ctx.flag("cat_bounce_started")) {
            ctx.setFlag("cat_bounce_started")
            // E.g. 10 damage gives 4.29 per bounce hit.
            val perHit = ctx.damage * 0.429
            ModsT2.scheduleCatBounce(ctx, victim, perHit, 4)
        }
    }
}
