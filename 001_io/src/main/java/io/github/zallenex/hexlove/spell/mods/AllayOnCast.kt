package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellSchedule

internal object AllayOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // At most once every 20 ticks per caster.
        val now = ctx.level.method_8510()
        // The -100 default lets a caster's first cast pass the 20-tick check.
        val last = ModsT5.allayFiredAt[ctx.caster] ?: -100L
        if (now - last < 20) return

        ModsT5.allayFiredAt[ctx.caster] = now
        // 1 in 10: this cast costs nothing.
        if (ctx.level.field_9229.method_43048(10) == 0) ctx.stats.cost = 0

        SpellSchedule.scheduleCastFromCtx(ctx, 6)
    }
}
