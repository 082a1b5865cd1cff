package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.PandaSneeze

/** Charges a PandaSneeze on a hit; once one succeeds, the `panda.sneezed` flag stops further charges. */
internal object PandaOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // This flag is checked first, so after one sneeze later hits skip even the target lookup.
        if (ctx.flag("panda.sneezed")) return
        val target = ctx.target ?: return
        // The flag is set only on success, so a failed charge retries on the next hit.
        if (PandaSneeze.charge(ctx.level, ctx.caster, target)) {
            ctx.setFlag("panda.sneezed")
        }
    }
}
