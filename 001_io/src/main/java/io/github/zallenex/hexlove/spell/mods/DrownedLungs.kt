package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellDrowning
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/**
 * Drowned — water-in-lungs. Once per cast, if the caster is touching water or standing in
 * rain, the struck target starts drowning.
 */
internal object DrownedLungs : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val type = ctx.target ?: return
        // The once check runs before the water test, so a dry first strike uses up the chance for
        // the whole cast.
        if (!SpellImpact.once(ctx, "drowned_water_in_lungs")) return
        val caster = ctx.caster
        val inWater = caster.method_5799() ||
            caster.method_37908().method_8520(caster.method_24515())
        if (!inWater) return // dry caster: nothing happens
        SpellDrowning.apply(ctx.caster, type)
    }
}
