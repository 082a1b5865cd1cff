/*
 * Runs the horse effect when ModsT2.horseLive allows, then gives each RAIN-form SpellBoltEntity a
 * one-time push along the caster's heading.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.RiderSpeed

import net.minecraft.class_243

object ModsT2HorseKick : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ModsT2.horseLive(ctx)) ModsT2.horseApply(ctx)
        val m = ctx.motile ?: return
        if (m is SpellBoltEntity && !m.flags.containsKey("horse.kicked")) {
            // Marked before the form check, so bolts of other forms are also skipped afterwards.
            m.flags["horse.kicked"] = 1.0
            if (ctx.spell.form != SpellForm.RAIN) return
            // Multiplier 1.4 gives k 0.4: velocity ×1.14 plus heading ×0.18; a null heading adds a
            // zero vector.
            val k = ModsT2.horseMultiplier(ctx) - 1.0
            val fwd = RiderSpeed.heading(ctx.caster)?.method_1021(k * 0.45) ?: class_243.field_1353
            m.setVelocity(
                m.currentVelocity().method_1021(1.0 + k * 0.35).method_1019(fwd),
            )
        }
    }
}
