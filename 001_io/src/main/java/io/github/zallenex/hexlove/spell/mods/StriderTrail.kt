package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.MoltenTrail

/**
 * Strider trail: while the spell moves, it stamps molten trail each time it
 * has travelled at least 0.55 blocks horizontally since the last stamp.
 * RAIN lays no trail.
 */
object StriderTrail : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.spell.form == SpellForm.RAIN) return
        val motile = ctx.motile ?: return
        val here = motile.currentPos()
        // Both coordinates must be present; the first stamp seeds them.
        val lastX = ctx.flags["strider.last_x"]
        val lastZ = ctx.flags["strider.last_z"]
        if (lastX != null && lastZ != null) {
            val dx = here.field_1352 - lastX
            val dz = here.field_1350 - lastZ
            // Squared distance against 0.3025; moving 0.3 in x and 0.4 in z gives 0.25, so no
            // stamp. Height is ignored.
            if (dx * dx + dz * dz < .55 * .55) return
        }
        // Updated only when stamping, so distance counts from the last stamp, not the last tick.
        ctx.setFlag("strider.last_x", here.field_1352)
        ctx.setFlag("strider.last_z", here.field_1350)
        MoltenTrail.stampAt(ctx.level, here, ctx.caster.method_5667())
    }
}
