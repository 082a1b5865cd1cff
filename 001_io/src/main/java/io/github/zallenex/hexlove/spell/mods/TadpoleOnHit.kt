package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

import kotlin.ranges.coerceAtMost

/** adds the distance travelled to the damage, at most 4. */
internal object TadpoleOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // with no motile the distance counts as zero; 7 travelled adds only 4.
        val travelled = ctx.motile?.travelled ?: 0.0
        ctx.damage += travelled.coerceAtMost(4.0)
    }
}
