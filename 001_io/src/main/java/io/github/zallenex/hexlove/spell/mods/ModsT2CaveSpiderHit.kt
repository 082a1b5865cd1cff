package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.HarpoonTracker
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

/**
 * Cave-spider hit, mode-aware:
 *
 *  * every form: poisons the target for 100 ticks.
 *  * AURA, RAIN: poison only.
 *  * BEAM: poison only; the harpoon pull runs in [ModsT2CaveSpiderTick].
 *  * other forms: start the harpoon once — mutual with the target, or at the
 *    impact point when there is none.
 */
internal val ModsT2CaveSpiderHit: (SpellCtx) -> Unit = { ctx ->
    val target = ctx.target
    if (target != null) {
        // This runs before the form check, so AURA, RAIN and BEAM apply the 100-tick effect too.
        SpellImpact.effect(target, class_1294.field_5899, 100)
    }
    when (ctx.spell.form) {
        SpellForm.AURA, SpellForm.RAIN -> Unit
        SpellForm.BEAM -> Unit // tick handles the pull
        else -> {
            // This flag is shared with ModsT2CaveSpiderEnd, so a hit and a ground end never both
            // start a harpoon.
            if (!ctx.flag("harpoon_started")) {
                ctx.setFlag("harpoon_started")
                val struck = ctx.target
                if (struck != null) {
                    HarpoonTracker.startMutual(ctx.caster, struck, 40)
                } else {
                    // No target: tether to the impact point instead.
                    HarpoonTracker.start(ctx.caster, ctx.point, 40)
                }
            }
        }
    }
}
