package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Skeleton modifier (tier 1). Chargeable. When charged:
 * - Rank 0: spell moves 50% faster, damage doubled. In beam form the
 *   beam lasts half as long and is half as wide.
 * - Any other rank: spell moves 0.5% faster, deals 1% more damage.
 */
val ModsT1SkeletonMod: ModSpec.() -> Unit = {
    form = SpellForm.BOLT
    trail = TrailStyle.DUST
    shape = SpellShape.ELONGATED
    chargeable = true
    chargeStacksTime = true
    damage(2.0)
    range(3.0)
    pierce(1)

    onCast { ctx ->
        if (ctx.flag("charged")) {
            val rank = ctx.donorRank
            // Rank 0 gets the full boost and every other rank, negative included, gets a token
            // one. For example, speed 10 becomes 15 at rank 0 and 10.05 otherwise.
            val speedMul = if (rank == 0) 1.5 else 1.005
            ctx.stats.speed = ctx.stats.speed * speedMul
            // Only a rank 0 beam shrinks, so other ranks and forms change speed alone.
            if (ctx.spell.form == SpellForm.BEAM && rank == 0) {
                // Duration and width are both halved, so 40 becomes 20.
                ctx.stats.duration = ctx.stats.duration * 0.5
                ctx.stats.width = ctx.stats.width * 0.5
            }
        }
    }

    onHit { ctx ->
        if (ctx.flag("charged")) {
            val rank = ctx.donorRank
            // A base hit of 2.0 becomes 4.0 at rank 0 and 2.02 otherwise.
            val dmgMul = if (rank == 0) 2.0 else 1.01
            ctx.damage = ctx.damage * dmgMul
        }
    }
}
