package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.HarpoonTracker

/** Starts a ground harpoon at the end point when the spell ends on a solid
 *  block without having hit an entity and no harpoon was started yet. */
internal val ModsT2CaveSpiderEnd: (SpellCtx) -> Unit = { ctx ->
    when (ctx.spell.form) {
        SpellForm.AURA, SpellForm.RAIN -> Unit
        SpellForm.BEAM -> Unit // tick handles the pull
        else -> {
            // Only a cast that never hit an entity and started no harpoon reaches the ground
            // tether.
            if (!ctx.everHit && !ctx.flag("harpoon_started")) {
                val hitBlock = ctx.hitBlock
                // An end with no hit block never tethers.
                if (hitBlock != null && !ctx.level.method_8320(hitBlock).method_26215()) {
                    ctx.setFlag("harpoon_started")
                    HarpoonTracker.start(ctx.caster, ctx.point, 40)
                }
            }
        }
    }
}
