/*
 * FrogHit pulls a struck target toward the caster and draws the tongue from eye to mouth. A target
 * below 90% of the caster's method_17681 also takes damage equal to ten times its method_6063.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

import net.minecraft.class_243

internal object FrogHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val t = ctx.target ?: return
        val caster = ctx.caster
        // Yank the target toward the caster
        val toCaster = caster.method_19538().method_1020(t.method_19538())
        val dist = toCaster.method_1033().coerceAtLeast(0.01)
        // Push strength is min(3, dist) * 0.35, so a distance of 2 gives 0.7 and 10 gives 1.05.
        val pull = toCaster.method_1029().method_1021(minOf(3.0, dist) * 0.35)
        t.method_18799(class_243(pull.field_1352, 0.35, pull.field_1350))
        t.field_6037 = true
        val eye = caster.method_33571()
        val mouth = t.method_19538().method_1031(0.0, t.method_17682() * 0.5, 0.0)
        ModsT3.frogTongue(ctx, eye, mouth)
        // Targets clearly narrower than the caster take overwhelming damage
        if (t.method_17681() < caster.method_17681() * 0.9) {
            t.method_5643(caster.method_48923().method_48815(caster, caster), t.method_6063() * 10)
        }
    }
}
