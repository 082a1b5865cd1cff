package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Enderman: when the warp flag is set, teleports the caster to the contact point once per cast. */
internal object EndermanWarp : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (!ctx.flag("warp")) return
        if (ctx.flag("warp.spent")) return
        ctx.setFlag("warp.spent")
        // Portal bursts at the departure and arrival points.
        val from = ctx.caster.method_19538()
        ModsT2.enderPortal(ctx, from.field_1352, from.field_1351 + ctx.caster.method_17682() * 0.5, from.field_1350)
        ctx.caster.method_5859(ctx.point.field_1352, ctx.point.field_1351, ctx.point.field_1350)
        // Both bursts sit at half the caster's height above its feet.
        ModsT2.enderPortal(ctx, ctx.point.field_1352, ctx.point.field_1351 + ctx.caster.method_17682() * 0.5, ctx.point.field_1350)
    }
}
