package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Pillager: a chargeable bolt. Charged hits deal extra damage and, outside
 * AURA and RAIN, knock the target back and check whether it got pinned.
 */
object PillagerSpecBuilder : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.BOLT
        mod.trail = TrailStyle.DUST
        mod.shape = SpellShape.ELONGATED

        mod.chargeable = true
        mod.chargeStacksTime = true

        mod.damage(2.0)
        mod.range(2.0)

        mod.onHit { ctx ->
            if (!ctx.flag("charged")) return@onHit
            // The charged bonus depends on the caster's donor rank
            ctx.damage *= if (ctx.donorRank == 0) 2.0 else 1.01
            // The charged multiplier has already been applied by this point, even when there is no
            // target.
            val target = ctx.target ?: return@onHit
            // AURA and RAIN keep the charged damage but get no push and no pin check.
            if (ctx.spell.form == SpellForm.AURA || ctx.spell.form == SpellForm.RAIN) return@onHit
            // Knock the target away from the caster, then check for a pin
            val launch = target.method_19538().method_1020(ctx.caster.method_19538()).method_1029()
            target.method_6005(
                4.0, -launch.field_1352, -launch.field_1350
            )
            target.field_6037 = true
            // Scheduled only after the push has been applied.
            ModsT4.schedulePinCheck(ctx, target)
        }
    }
}
