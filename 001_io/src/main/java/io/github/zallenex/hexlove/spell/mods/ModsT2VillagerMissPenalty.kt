/*
 * If the cast never hit, this takes 4 from the caster's merchant discount under the
 * villager_miss_penalty flag, syncs the stacks, and plays two sounds at the caster.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.MerchantDiscount

import net.minecraft.class_3417
import net.minecraft.class_3419

object ModsT2VillagerMissPenalty : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.everHit) return
        if (ctx.flag("villager_miss_penalty")) return
        // The flag is set before the deduction, so a later call never deducts again, even when
        // nothing was lost.
        ctx.setFlag("villager_miss_penalty")
        val lost = MerchantDiscount.deduct(ctx.caster, 4)
        // When nothing was lost, there is no sync and no sound.
        if (lost <= 0) return
        ModsT2.syncMerchantStacks(ctx.caster)
        val lvl = ctx.level
        val x = ctx.caster.method_23317()
        val y = ctx.caster.method_23318()
        val z = ctx.caster.method_23321()
        lvl.method_43128(null, x, y, z, class_3417.field_15008, class_3419.field_15248, 0.7f, 1.05f)
        lvl.method_43128(null, x, y, z, class_3417.field_26979, class_3419.field_15248, 0.55f, 1.4f)
    }
}
