package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.CasterMemory
import io.github.zallenex.hexlove.spell.cast.SpellHoming

/**
 * **Wolf** — a mark-hunter. A hit on an unmarked target marks it for the caster; once a mark exists,
 * the motile steers toward it, and striking the marked target deals bonus damage scaled by the form's
 * potency multiplier.
 */
internal object WolfSpell : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.DUST
        mod.damage(1.0) // the real damage comes from the mark bonus below
        mod.speed(0.3)

        // Steer toward the caster's marked target, but only while this motile holds (or can claim)
        // the wolf slot.
        mod.onMove { ctx ->
            val m = ctx.motile ?: return@onMove
            // wolfTryClaim runs only when wolfHolds is false, so a motile that already holds the
            // slot never claims again.
            if (ModsT2.wolfHolds(ctx, m) || ModsT2.wolfTryClaim(ctx, m)) {
                // Holding the slot without a current mark means no steering.
                val marked = CasterMemory.markedTarget(ctx.caster) ?: return@onMove
                SpellHoming.steer(ctx, m, marked, 0.4, 3.0, true)
            }
        }

        // Hitting the marked target deals bonus damage and, outside per-cast mode, releases the
        // motile's claim. Any other hit tries to mark the target instead.
        mod.onHit { ctx ->
            val target = ctx.target ?: return@onHit
            // Reference identity: only the exact marked entity gets the bonus.
            if (CasterMemory.markedTarget(ctx.caster) === target) {
                // Example: a potencyMultiplier of 1.5 adds 4.5 on top of the base 1.0.
                ctx.damage = ctx.damage + 3.0 * ctx.spell.form.potencyMultiplier
                ModsT2.markStrikeFx(ctx, target)
                val m = ctx.motile
                // In per-cast mode the claim is left for onEnd to release.
                if (m != null && !ModsT2.wolfPerCast(ctx)) {
                    ModsT2.wolfRelease(ctx, m, true)
                }
            } else {
                // A motile that holds the slot never re-marks, so stray hits cannot move the mark
                // away from its target.
                if (!ModsT2.wolfHolds(ctx, ctx.motile)) {
                    // If marking fails, markSetter is skipped.
                    if (!CasterMemory.mark(ctx.caster, target, 100, 2)) return@onHit
                    ModsT2.markSetter(ctx)
                }
            }
        }
        // At the end of the cast: in per-cast mode, release the claimed charge once; otherwise
        // release the motile's claim without credit.
        mod.onEnd { ctx ->
            val m = ctx.motile
            if (ModsT2.wolfPerCast(ctx)) {
                // The charge is released at most once per cast, and only if a claim was recorded.
                if (ctx.flag("wolf.cast.claim") && !ctx.flag("wolf.cast.released")) {
                    ctx.setFlag("wolf.cast.released")
                    // ctx.everHit decides whether the release gives credit.
                    CasterMemory.releaseCharge(ctx.caster, ctx.everHit)
                }
            } else if (m != null) {
                // This release always passes false (no credit).
                ModsT2.wolfRelease(ctx, m, false)
            }
        }
    }
}
