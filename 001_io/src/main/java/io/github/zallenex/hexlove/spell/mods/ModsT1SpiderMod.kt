package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

/**
 * Spider modifier (tier 1). Touch form with WEB trail and SPIKED shape.
 * Adds 3 wall bounces at cast time. On hit, applies a brief slowness
 * effect to the target.
 */
val ModsT1SpiderMod: ModSpec.() -> Unit = {
    form = SpellForm.TOUCH
    trail = TrailStyle.WEB
    shape = SpellShape.SPIKED
    damage(1.0)
    pierce(1)

    onCast { ctx ->
        ctx.flags["bounces.wall"] = (ctx.flags["bounces.wall"] ?: 0.0) + 3.0
    }

    onHit { ctx ->
        ctx.target?.let {
            // Hits with no target skip the effect. This uses the same effect as the zombie
            // modifier, but with 20 and 0 in place of 60 and 1.
            SpellImpact.effect(it, class_1294.field_5909, 20, 0)
        }
    }
}
