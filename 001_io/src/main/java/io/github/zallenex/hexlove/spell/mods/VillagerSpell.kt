package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.SummonedByPlayer
import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.MerchantDiscount
import net.minecraft.class_3417
import net.minecraft.class_3419

/**
 * **Villager** — a TOUCH spell that pays into **Merchant**: every entity you land the spell on adds one
 * Merchant stack (AoE hits give at most 4 per cast). If the cast ends without ever hitting, up to 4
 * Merchant stacks are taken away again.
 */
internal object VillagerSpell : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.EMERALD
        mod.damage(2.0)

        // Pay into Merchant on contact — once per target per cast. The `villager_stacks_given` counter
        // tracks how many stacks this cast has already given; non-bolt hits stop once it reaches 4.
        mod.onHit { ctx ->
            val target = ctx.target ?: return@onHit
            // Summoned creatures don't pay out.
            if (target is SummonedByPlayer) return@onHit
            // Once-per-entity dedup: a bolt pays once, keyed by the bolt's id; other forms pay once
            // per struck entity. Both go through ctx.flags so they reset per cast.
            val key = when (val motile = ctx.motile) {
                is SpellBoltEntity ->
                    "villager_bolt_stacked:${motile.method_5628()}"
                else ->
                    run {
                        // Only non-bolt hits check the cap. A bolt keys on its own id, so it pays
                        // at most once in total, however many entities it passes through.
                        val given = ctx.flags["villager_stacks_given"]?.toInt() ?: 0
                        if (given >= 4) return@onHit
                        "villager_aoe_target:${target.method_5628()}"
                    }
            }
            // The key is marked before paying, so a repeat hit on the same key returns here
            // without adding a stack.
            if (ctx.flag(key)) return@onHit
            ctx.setFlag(key)

            // Track the grant count so the cap check above sees an accurate running total.
            val prev = ctx.flags["villager_stacks_given"]?.toInt() ?: 0
            // Bolt grants also raise this counter, so they count toward the cap that later
            // non-bolt hits check. Example: three grants leave 3.0, a fourth grant makes 4.0, and
            // every non-bolt hit after that stops at the cap.
            ctx.flags["villager_stacks_given"] = (prev + 1).toDouble()

            MerchantDiscount.addStack(ctx.caster)
            // Sync runs after every added stack, so the caster's stored Merchant count is updated
            // on each hit.
            ModsT2.syncMerchantStacks(ctx.caster)
        }

        // A cast that never connected loses up to 4 Merchant stacks, once per cast.
        mod.onEnd { ctx ->
            if (ctx.everHit) return@onEnd // landed at least once — the stacks stay
            if (ctx.flag("villager_miss_penalty")) return@onEnd
            // The flag is set before deducting, so a second onEnd for the same cast cannot take
            // stacks again.
            ctx.setFlag("villager_miss_penalty")
            val refunded = MerchantDiscount.deduct(ctx.caster, 4)
            // A result of zero or less skips both the sync and the sounds.
            if (refunded > 0) {
                ModsT2.syncMerchantStacks(ctx.caster)
                // Audible cue that the stacks were lost.
                val lvl = ctx.level
                val cx = ctx.caster.method_23317()
                val cy = ctx.caster.method_23318()
                val cz = ctx.caster.method_23321()
                lvl.method_43128(
                    null,
                    cx,
                    cy,
                    cz,
                    class_3417.field_15008,
                    class_3419.field_15248,
                    0.7f,
                    1.05f,
                )
                // A second sound is layered on the first at the same position, quieter and
                // higher-pitched.
                lvl.method_43128(
                    null,
                    cx,
                    cy,
                    cz,
                    class_3417.field_26979,
                    class_3419.field_15248,
                    0.55f,
                    1.4f,
                )
            }
        }
    }
}
