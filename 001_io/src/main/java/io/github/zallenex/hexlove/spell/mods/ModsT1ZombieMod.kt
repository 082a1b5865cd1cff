package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.ZombieMarks

import net.minecraft.class_1294

/**
 * Zombie modifier (tier 1). Touch + ROT trail. On hit, slows the target
 * and marks it for the caster via ZombieMarks.
 */
val ModsT1ZombieMod: ModSpec.() -> Unit = {
    form = SpellForm.TOUCH
    trail = TrailStyle.ROT
    damage(3.0)

    onHit { ctx ->
        val tgt = ctx.target ?: return@onHit
        // Hits with no target return early, so neither the effect nor the mark is applied.
        SpellImpact.effect(tgt, class_1294.field_5909, 60, 1)
        // The mark is tied to the casting entity.
        ZombieMarks.mark(tgt, ctx.caster)
    }
}
