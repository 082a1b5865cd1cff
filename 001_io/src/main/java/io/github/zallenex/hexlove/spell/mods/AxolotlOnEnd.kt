/*
 * When the spell ends without ctx.everHit set, applies class_1294.field_5924 to the caster through
 * SpellImpact.effect with arguments 100 and 0.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294

internal object AxolotlOnEnd : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (!ctx.everHit) {
            SpellImpact.effect(ctx.caster, class_1294.field_5924, 100, 0)
        }
    }
}
