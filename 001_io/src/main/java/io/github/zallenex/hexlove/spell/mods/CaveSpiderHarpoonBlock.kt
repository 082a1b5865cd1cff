package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.HarpoonTracker

/** Cave spider: a shot that struck nothing but hit a solid block starts a harpoon at the contact point. */
internal object CaveSpiderHarpoonBlock : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val form = ctx.spell.form
        if (form == SpellForm.AURA || form == SpellForm.RAIN || form == SpellForm.BEAM) return
        if (ctx.everHit) return // only a clean miss hooks a block
        // Same flag as the strike hook, keeping one harpoon per cast.
        if (ctx.flag("harpoon_started")) return
        val pos = ctx.hitBlock ?: return
        // An air block at the hit position never hooks. The flag is set only after every check
        // passes, so a rejected miss leaves it free.
        if (ctx.level.method_8320(pos).method_26215()) return
        ctx.setFlag("harpoon_started")
        HarpoonTracker.start(ctx.caster, ctx.point, 40)
    }
}
