/*
 * On cast, jitters three stats, gives core and shell colours independent shifts stored as flags,
 * then, if donorRank is 0 or below and the pool is non-empty, runs one random mod from
 * ModsT5.chaosPool.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellFx
import net.minecraft.class_5819

internal object ChimeraOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val rand = ctx.level.field_9229

        // Random factor in 0.9..1.1.
        fun jitter(rand: class_5819) = 0.9 + rand.method_43058() * 0.2

        // Each stat takes its own roll, so potency 10 with a draw of 0.5 stays 10 × 1.0 = 10.
        ctx.stats.potency *= jitter(rand)
        ctx.stats.speed *= jitter(rand)
        ctx.stats.width *= jitter(rand)

        // A real hybrid: the core and the shell each take their own hue shift,
        // rather than both sharing the same one.
        ctx.setFlag("colour.core", ModsT5.shift(SpellFx.coreColourOf(ctx.spell), rand.method_43058()).toDouble())
        ctx.setFlag("colour.shell", ModsT5.shift(SpellFx.colourOf(ctx.spell), rand.method_43058()).toDouble())

        if (ctx.donorRank > 0) return
        if (ModsT5.chaosPool.isEmpty()) return

        val pick = rand.method_43048(ModsT5.chaosPool.size)
        // ModsT5.chaosPick reads this key back for onMove, onHit and onEnd; when it is never set,
        // those hooks do nothing.
        ctx.flags["chimera.picked"] = pick.toDouble()
        ModsT5.chaosPool[pick].onCast(ctx)
        SpellFx.burst(
            ctx.level,
            ctx.caster.method_19538().method_1031(0.0, ctx.caster.method_5751() * 0.6, 0.0),
            0xF0C48F,
            6,
            0.2,
        )
    }
}
