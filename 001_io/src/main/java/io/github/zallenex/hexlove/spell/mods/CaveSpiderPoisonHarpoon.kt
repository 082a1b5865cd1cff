package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.HarpoonTracker
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294

/**
 * Cave Spider — 5 s of poison on strike. Outside aura, rain and beam shapes it also starts
 * a harpoon once per cast: mutual with a living target, otherwise anchored at the hit point.
 */
internal object CaveSpiderPoisonHarpoon : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // 100 ticks is the 5 s of poison; it applies on every strike, before the shape check.
        ctx.target?.let { SpellImpact.effect(it, class_1294.field_5899, 100) }
        val form = ctx.spell.form
        if (form == SpellForm.AURA || form == SpellForm.RAIN || form == SpellForm.BEAM) return
        // Shares "harpoon_started" with the block hook, so a cast starts at most one harpoon.
        if (ctx.flag("harpoon_started")) return
        ctx.setFlag("harpoon_started")
        val t = ctx.target
        if (t != null) HarpoonTracker.startMutual(ctx.caster, t, 40)
        else HarpoonTracker.start(ctx.caster, ctx.point, 40)
    }
}
