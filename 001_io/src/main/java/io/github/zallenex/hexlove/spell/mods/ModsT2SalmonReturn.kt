package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm

/**
 * Beams steer toward the caster's eyes during the last part of their life. Other motiles turn
 * back toward the caster once they have covered most of their range and fly home.
 */
object ModsT2SalmonReturn : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val m = ctx.motile ?: return
        if (ctx.spell.form == SpellForm.BEAM) {
            // The floor of 1 keeps a zero duration from dividing by zero. With duration 5 this
            // gives 100, so steering starts at age 76.
            val ticks = (ctx.stats.duration * 20).coerceAtLeast(1.0)
            if (m.age / ticks < 0.76) return
            val toward = ctx.caster.method_33571().method_1020(m.currentPos())
            // Near-zero offsets are skipped so no degenerate direction is used.
            if (toward.method_1027() > 1e-6) m.setVelocity(toward.method_1021(0.22))
            return
        }
        if (m.returning) {
            // Aims at the caster's mid-height and keeps the current speed.
            val toward = ctx.caster.method_19538().method_1031(0.0, ctx.caster.method_17682() * 0.5, 0.0)
                .method_1020(m.currentPos())
            if (toward.method_1033() < 1.0) {
                // Within one block the return ends and travelled is saturated.
                m.travelled = Double.MAX_VALUE
                m.returning = false
                return
            }
            m.setVelocity(toward.method_1029().method_1021(m.currentVelocity().method_1033()))
            return
        }
        // The turn happens at 92% of range, e.g. 18.4 for range 20.
        if (m.travelled < ctx.stats.range * 0.92) return
        m.returning = true
        // Gravity is dropped so the homeward path stays straight.
        m.gravity = 0.0
        val toward = ctx.caster.method_19538().method_1031(0.0, ctx.caster.method_17682() * 0.5, 0.0)
            .method_1020(m.currentPos())
        if (toward.method_1027() > 1e-6) {
            m.setVelocity(toward.method_1029().method_1021(m.currentVelocity().method_1033()))
        }
    }
}
