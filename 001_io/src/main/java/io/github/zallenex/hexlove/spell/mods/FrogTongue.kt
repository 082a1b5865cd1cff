package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import net.minecraft.class_243

/**
 * Frog: the touched creature is pulled toward the caster in a short hop and the tongue
 * ([ModsT3.frogTongue]) is drawn to it. A target narrower than the caster is swallowed.
 */
internal object FrogTongue : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        val caster = ctx.caster
        val toward = caster.method_19538().method_1020(target.method_19538())
        // The floor keeps normalising away from a zero-length vector when both stand on the same
        // spot.
        val distance = toward.method_1033().coerceAtLeast(0.01)
        // The pull grows with distance up to 3 blocks: 1 block gives 0.35, and 5 blocks gives
        // 1.05.
        val impulse = toward.method_1029().method_1021(kotlin.math.min(3.0, distance) * 0.35)
        target.method_18799(class_243(impulse.field_1352, 0.35, impulse.field_1350))
        target.field_6037 = true                   // make sure the motion reaches clients
        val eye = caster.method_33571()
        val chest = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
        ModsT3.frogTongue(ctx, eye, chest)
        // Small enough to swallow: damage far beyond its health.
        if (target.method_17681() < caster.method_17681() * 0.9) {
            target.method_5643(caster.method_48923().method_48815(caster, caster),
                target.method_6063() * 10)
        }
    }
}
