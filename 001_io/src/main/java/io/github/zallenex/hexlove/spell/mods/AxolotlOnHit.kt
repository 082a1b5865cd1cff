/*
 * On each hit, a 1-in-20 roll multiplies damage tenfold, calls method_6025(1.0f) on the caster and
 * plays ModsT5.axolotlCrit.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

internal object AxolotlOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.level.field_9229.method_43048(20) == 0) {
            ctx.damage *= 10.0
            ctx.caster.method_6025(1.0f)
            ModsT5.axolotlCrit(ctx)
        }
    }
}
