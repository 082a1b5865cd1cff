package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294
import net.minecraft.class_1542
import net.minecraft.class_238

/**
 * Fox: the touched creature gets Weakness for five seconds, and once per cast every item
 * lying within four blocks of it is pulled to the caster.
 */
internal object FoxImpact : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        SpellImpact.effect(target, class_1294.field_5911, 100, 0)
        // Weakness lands on every target, but only the first one in the cast pulls items.
        if (!SpellImpact.once(ctx, "fox_pull")) return   // one grab per cast
        val caster = ctx.caster
        // The box is 8 wide, reaching 4 each way; the distance filter then trims it to a 4-block
        // sphere.
        val box = class_238.method_30048(target.method_19538(), 8.0, 8.0, 8.0)
        for (item in ctx.level.method_8390(class_1542::class.java, box) { it.method_19538().method_1022(target.method_19538()) <= 4.0 }) {
            ModsT3.foxItemTrail(ctx, item.method_19538(), caster.method_19538())
            // Items are moved half a block above the caster's feet and given a small upward pop.
            item.method_5814(caster.method_23317(), caster.method_23318() + 0.5, caster.method_23321())
            item.method_18800(0.0, 0.15, 0.0)
        }
    }
}
