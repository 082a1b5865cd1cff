/*
 * Re-applies ride scaling on every move while the ride is live. The first time a given rain bolt
 * moves, it is sped up and pushed along the rider's heading.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.RiderSpeed

import net.minecraft.class_243

// HORSE: once per bolt, rain bolts gain speed and a push along the rider's heading.
internal object HorseOnMove : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ModsT2.horseLive(ctx)) ModsT2.horseApply(ctx)
        val flying = ctx.motile ?: return
        if (flying !is SpellBoltEntity) return
        if (flying.flags.containsKey("horse.kicked")) return
        // The mark is set before the RAIN check, so non-rain bolts are marked too and return early
        // on every later move.
        flying.flags["horse.kicked"] = 1.0
        if (ctx.spell.form != SpellForm.RAIN) return
        val amp = ModsT2.horseMultiplier(ctx) - 1.0
        val push = RiderSpeed.heading(ctx.caster)?.method_1021(amp * 0.45) ?: class_243.field_1353
        // With a multiplier of 1.4, amp is 0.4, so the velocity is scaled by 1.14 and gains
        // heading × 0.18. With no heading, the push is a zero vector.
        flying.setVelocity(flying.currentVelocity().method_1021(1.0 + amp * 0.35).method_1019(push))
    }
}
