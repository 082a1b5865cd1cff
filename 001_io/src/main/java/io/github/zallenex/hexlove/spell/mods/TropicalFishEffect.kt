package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294

/**
 * Tropical fish: applies whatever the roll decided — three seconds of fire, four seconds of
 * Slowness III, or five seconds of poison.
 */
internal object TropicalFishEffect : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // With no prior roll the flag is missing and defaults to 0, which is fire. Values 0, 1 and
        // 2 must match TropicalFishRoll's branches.
        when (ctx.flags["tf.effect"]?.toInt() ?: 0) {
            0 -> target.method_5639(3)
            1 -> SpellImpact.effect(target, class_1294.field_5909, 80, 2)
            else -> SpellImpact.effect(target, class_1294.field_5899, 100)
        }
    }
}
