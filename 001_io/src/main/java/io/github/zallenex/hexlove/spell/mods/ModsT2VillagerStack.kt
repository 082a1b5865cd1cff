/*
 * Adds one merchant discount stack to the caster for each qualifying hit and syncs it. A bolt
 * gives at most one stack, keyed by its entity id. Other motiles give one per distinct target, and
 * the shared villager_stacks_given counter caps them at four.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.SummonedByPlayer
import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.MerchantDiscount

object ModsT2VillagerStack : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        if (target is SummonedByPlayer) return
        val m = ctx.motile
        val flag: String
        if (m is SpellBoltEntity) {
            flag = "villager_bolt_stacked:" + m.method_5628()
            if (ctx.flag(flag)) return
        } else {
            // The cap is checked only in this branch. Bolt hits still raise the counter, so they
            // can use up the four.
            val n = (ctx.flags["villager_stacks_given"] ?: 0.0).toInt()
            if (n >= 4) return
            flag = "villager_aoe_target:" + target.method_5628()
            if (ctx.flag(flag)) return
        }
        ctx.setFlag(flag)
        val n = (ctx.flags["villager_stacks_given"] ?: 0.0).toInt()
        ctx.flags["villager_stacks_given"] = (n + 1).toDouble()
        MerchantDiscount.addStack(ctx.caster)
        ModsT2.syncMerchantStacks(ctx.caster)
    }
}
