/*
 * At cast, saves potency, speed, knockback and the castCore and castShell values under
 * horse.base.* flags. It then scales the spell by the caster's ride through ModsT2 and cues the
 * gale effect.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.SpellFx

// HORSE: record the base stats, apply ride scaling, and add pierce to fast touches.
internal object HorseOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // These are stored before horseApply runs, so they hold the unscaled values.
        ctx.flags["horse.base.potency"] = ctx.stats.potency
        ctx.flags["horse.base.speed"] = ctx.stats.speed
        ctx.flags["horse.base.knockback"] = ctx.stats.knockback
        ctx.flags["horse.base.core"] = SpellFx.castCore(ctx).toDouble()
        ctx.flags["horse.base.shell"] = SpellFx.castShell(ctx).toDouble()
        ModsT2.horseApply(ctx)
        // A touch spell gains one pierce only when the ride multiplier is at least 1.25; a
        // multiplier of 1.2 adds none.
        if (ctx.spell.form == SpellForm.TOUCH && ModsT2.horseMultiplier(ctx) >= 1.25) ctx.stats.pierce += 1
        ModsT2.horseGaleCue(ctx)
    }
}
