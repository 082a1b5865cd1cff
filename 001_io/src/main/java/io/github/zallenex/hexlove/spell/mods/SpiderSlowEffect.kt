/*
 * Invoked with a spell context, it does nothing when ctx.target is null. Otherwise it hands the
 * target to SpellImpact.effect with class_1294.field_5909 and the numbers 20 and 0.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294

/** Spider: briefly slows the target. */
internal object SpiderSlowEffect : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        SpellImpact.effect(
            target,
            class_1294.field_5909,
            20,
            0,
        )
    }
}
