/*
 * FoxHit applies a status effect to each struck target, then, gated by SpellImpact.once on the
 * "fox_pull" key, moves nearby class_1542 entities onto the caster.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294
import net.minecraft.class_1542
import net.minecraft.class_238

internal object FoxHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val t = ctx.target ?: return
        SpellImpact.effect(t, class_1294.field_5911, 100, 0)
        // Only this pull step is gated, so a hit that fails the once check has still reapplied the
        // effect with duration 100 before returning.
        if (!SpellImpact.once(ctx, "fox_pull")) return
        val caster = ctx.caster
        // Pull dropped items near the target over to the caster
        val pull = class_238.method_30048(t.method_19538(), 8.0, 8.0, 8.0)
        for (e in ctx.level.method_8390(class_1542::class.java, pull) { i ->
            i.method_19538().method_1022(t.method_19538()) <= 4.0
        }) {
            ModsT3.foxItemTrail(ctx, e.method_19538(), caster.method_19538())
            e.method_5814(caster.method_23317(), caster.method_23318() + 0.5, caster.method_23321())
            e.method_18800(0.0, 0.15, 0.0)
        }
    }
}
