package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm

/**
 * Salmon — the carrier flies out and homes back to the caster.
 *
 * A **beam**, once its age is past `76%` of its `duration * 20` ticks, turns its velocity
 * toward the caster's eyes (the offset scaled by `0.22`).
 * Any other carrier flies to `92%` of its range, then drops its gravity and heads back to
 * the caster's middle at its current speed, stopping once within a block; motile-less casts no-op.
 */
internal object ModsT2SalmonMove : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val m = ctx.motile ?: return

        if (ctx.spell.form == SpellForm.BEAM) {
            // Duration 2.5 gives 50 life ticks, so homing starts at age 38. The floor of 1
            // prevents dividing by zero.
            val lifeTicks = (ctx.stats.duration * 20).coerceAtLeast(1.0)
            if (m.age / lifeTicks < 0.76) return
            val toCaster = ctx.caster.method_33571().method_1020(m.currentPos())
            // This skips when already at the caster, so velocity is never set from a zero offset.
            if (toCaster.method_1027() > 1e-6) {
                // The offset is not normalised, so speed grows with distance: 10 blocks away gives
                // speed 2.2.
                m.setVelocity(toCaster.method_1021(0.22))
            }
            return
        }

        when {
            m.returning -> {
                // The half-height offset aims at the caster's middle, the same point the turn-back
                // branch uses.
                val origin = ctx.caster.method_19538().method_1031(0.0, ctx.caster.method_17682() * 0.5, 0.0)
                val toCaster = origin.method_1020(m.currentPos())
                if (toCaster.method_1033() < 1.0) {
                    // MAX_VALUE puts travelled beyond any range threshold.
                    m.travelled = Double.MAX_VALUE
                    m.returning = false
                } else {
                    // Only the direction changes; the carrier keeps its current speed.
                    m.setVelocity(toCaster.method_1029().method_1021(m.currentVelocity().method_1033()))
                }
            }
            // With range 20, the carrier turns back at 18.4 travelled.
            m.travelled >= ctx.stats.range * SPECTRAL_SALMON_HOMING_RANGE_FRACTION -> {
                m.returning = true
                // Zero gravity keeps the return path from sagging below the caster.
                m.gravity = 0.0
                val origin = ctx.caster.method_19538().method_1031(0.0, ctx.caster.method_17682() * 0.5, 0.0)
                val toCaster = origin.method_1020(m.currentPos())
                // This guard avoids normalising a zero-length offset.
                if (toCaster.method_1027() > 1e-6) {
                    m.setVelocity(toCaster.method_1029().method_1021(m.currentVelocity().method_1033()))
                }
            }
        }
    }

    /** Share of the range travelled before the carrier turns back. */
    private const val SPECTRAL_SALMON_HOMING_RANGE_FRACTION = 0.92
}
