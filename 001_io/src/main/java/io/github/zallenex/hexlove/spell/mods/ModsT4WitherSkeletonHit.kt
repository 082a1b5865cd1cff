package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellVampirism

import net.minecraft.class_1294
import net.minecraft.class_3222

/** t4 wither skeleton — every payload hit withers the target and siphons life back to the caster. */
val ModsT4WitherSkeletonHit: (SpellCtx) -> Unit = { ctx ->
    val t = ctx.target
    if (t != null) {
        // 120 ticks is 6 seconds. Amplifier 2 is the effect's third level.
        SpellImpact.effect(t, class_1294.field_5920, ticks = 120, amplifier = 2)
        // A caster that is not a server player is passed as null.
        SpellVampirism.apply(ctx.caster as? class_3222, t)
    }
}
