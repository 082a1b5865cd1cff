/*
 * Applies the effect that TropicalFishOnCast rolled to the hit target, if there is one.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

/** apply the rolled effect on hit. */
internal object TropicalFishOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // A missing flag falls back to 0, so a hit that never ran the cast hook takes the first
        // branch.
        when (ctx.flags["tf.effect"]?.toInt() ?: 0) {
            0 -> target.method_5639(3)
            1 -> SpellImpact.effect(target, class_1294.field_5909, 80, 2)
            else -> SpellImpact.effect(target, class_1294.field_5899, 100)
        }
    }
}
