package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294

/**
 * t4 · trader llama — a spark bolt whose cast gives the caster one of five effects, picked at
 * random, for a flat 5 seconds.
 */
val ModsT4TraderLlama: ModSpec.() -> Unit = {
    form = SpellForm.BOLT
    trail = TrailStyle.SPARK
    damage(2.0)

    onCast { ctx ->
        // a fixed 5-second roll of one of these effects on the caster
        val effects = arrayOf(
            class_1294.field_5904, class_1294.field_5910, class_1294.field_5924,
            class_1294.field_5907, class_1294.field_5918
        )
        // The index is drawn with effects.size as the bound, so adding or removing an entry keeps
        // the roll in range.
        val effect = effects[ctx.level.field_9229.method_43048(effects.size)]
        // 100 ticks is the 5 seconds at 20 ticks per second. Amplifier 0 is the effect's first
        // level.
        SpellImpact.effect(ctx.caster, effect, 100, 0)
    }
}
