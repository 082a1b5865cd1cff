package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellDrowning
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/** Once per cast, drowns the struck target if the caster is wet. */
internal val ModsT2DrownedHit: (SpellCtx) -> Unit = { ctx ->
    val t = ctx.target
    if (t != null && SpellImpact.once(ctx, "drowned_water_in_lungs")) {
        // Wet: touching water or standing in rain.
        val caster = ctx.caster
        // Once is checked before wetness, so a first hit while the caster is dry can spend the
        // cast's single chance.
        val casterWet = caster.method_5799() ||
            caster.method_37908().method_8520(caster.method_24515())
        if (casterWet) SpellDrowning.apply(ctx.caster, t)
    }
}
