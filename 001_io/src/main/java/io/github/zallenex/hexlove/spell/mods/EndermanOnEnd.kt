package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

// ENDERMAN: a warping spell teleports the caster to its end point, once.
internal object EndermanOnEnd : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (!ctx.flag("warp")) return
        // "warp.spent" makes the caster teleport at most once, even if onEnd runs again.
        if (!ctx.flag("warp.spent")) {
            ctx.setFlag("warp.spent")
            // jump to the spell's end point
            val back = ctx.caster.method_19538()
            ModsT2.enderPortal(ctx, back.field_1352, back.field_1351 + ctx.caster.method_17682() * 0.5, back.field_1350)
            ctx.caster.method_5859(ctx.point.field_1352, ctx.point.field_1351, ctx.point.field_1350)
            ModsT2.enderPortal(
                ctx,
                ctx.point.field_1352,
                ctx.point.field_1351 + ctx.caster.method_17682() * 0.5,
                ctx.point.field_1350
            )
        }
    }
}
