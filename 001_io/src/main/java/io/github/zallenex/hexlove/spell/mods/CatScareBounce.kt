package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/**
 * Cat: scares the victim, then starts a single bounce of 4 hits, each dealing
 * 0.429 × the spell's damage.
 */
internal object CatScareBounce : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val victim = ctx.target ?: return
        ModsT2.catScareIfNeeded(ctx, victim)
        // The scare runs on every strike, but this flag limits the bounce to one per cast.
        if (ctx.flag("cat_bounce_started")) return
        ctx.setFlag("cat_bounce_started")
        // For example, 10 damage gives 4.29 per hit, or 17.16 over the four hits.
        val perHit = ctx.damage * 0.429
        ModsT2.scheduleCatBounce(ctx, victim, perHit, 4)
    }
}
