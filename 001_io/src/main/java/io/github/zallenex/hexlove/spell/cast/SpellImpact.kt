package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.spell.SpellCtx
import net.minecraft.class_1291
import net.minecraft.class_1293
import net.minecraft.class_1309
import net.minecraft.class_243

/**
 * Impact primitives every interpreter needs, once.
 *
 *  - [once] hit-burst throttle. A continuous form that ticks inside its target (a beam
 *    wrapping a mob) would otherwise re-fire onHit every tick; the flag caps payloads to
 *    one per tag per target.
 *  - [hurt] routed so kill credit reaches the caster, not the form entity.
 *  - [knock] knockback away from a point.
 *  - [effect] applies a mob effect.
 *
 * [hurt] and [effect] fire the corresponding [SpellSounds.playImpact] /
 * [SpellSounds.playStatus] at the victim's body-centre after the underlying effect lands.
 */
object SpellImpact {
    /**
     * Returns `true` (and latches the key) the first time [tag] hits the current target;
     * `false` on every subsequent call against the same target within this forge's lifetime.
     * Null-target calls always return `true` so callers can keep the pattern simple:
     * `if (once(ctx, TAG)) SpellImpact.hurt(...)`.
     *
     * Per-target keying means a beam sweeping across a row of mobs can legitimately hit
     * each of them once — the throttle only blocks re-hits on the same victim.
     */
    fun once(ctx: SpellCtx, tag: String): Boolean {
        val t = ctx.target ?: return true
        // The key includes the target's id, so each distinct target gets its own latch for the
        // same tag.
        val k = "once:$tag:${t.method_5628()}"
        if (ctx.flag(k)) return false
        ctx.setFlag(k)
        return true
    }

    fun hurt(ctx: SpellCtx, victim: class_1309, amount: Double) {
        // A zero or negative amount deals nothing and plays no sound.
        if (amount <= 0.0) return
        val cx = ctx.caster
        // The caster is passed for both source arguments so the damage is attributed to the
        // caster.
        val src = cx.method_48923().method_48815(cx, cx)
        val hit = victim.method_5643(src, amount.toFloat())
        // The sound plays only when the damage call reports a hit.
        if (hit) {
            val lvl = victim.method_37908()
            val at = victim.method_19538().method_1031(0.0, victim.method_17682() * 0.5, 0.0)
            SpellSounds.playImpact(lvl, at, amount)
        }
    }

    fun knock(ctx: SpellCtx, victim: class_1309, from: class_243, strength: Double) {
        if (strength <= 0.0) return
        val away = victim.method_19538().method_1020(from).method_1029()
        // Strength is halved. Only the horizontal components of the direction are passed; vertical
        // offset is ignored.
        victim.method_6005(strength * 0.5, -away.field_1352, -away.field_1350)
    }

    fun effect(victim: class_1309, effect: class_1291, ticks: Int, amplifier: Int = 0) {
        // The sound plays only if the effect was actually applied.
        val applied = victim.method_6092(class_1293(effect, ticks, amplifier))
        if (applied) {
            val lvl = victim.method_37908()
            val at = victim.method_19538().method_1031(0.0, victim.method_17682() * 0.5, 0.0)
            SpellSounds.playStatus(lvl, at, effect, amplifier)
        }
    }
}
