package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

import net.minecraft.class_1802

/** Piglin — +5 potency when the caster's offhand holds one of the listed items. */
internal object ModsT4PiglinOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val off = ctx.caster.`method_6079`()
        // Any one of the four items qualifies, and the bonus is applied once, not per match.
        if (off.`method_31574`(class_1802.`field_8695`) || off.`method_31574`(class_1802.`field_8494`) ||
            off.`method_31574`(class_1802.`field_8397`) || off.`method_31574`(class_1802.`field_8463`)) {
            // This adds to the existing potency, so it stacks with other changes.
            ctx.stats.potency += 5.0
        }
    }
}
