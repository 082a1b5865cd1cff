package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Bat mods. The bat flies like a wisp — `SpellShape.WISP` motion with smoke
 * trail — and homes toward the nearest creature. Each target is struck at most
 * once (a struck mob is blacklisted via [ModsT2.batAlreadyStruck]).
 */
val ModsT2Bat: ModSpec.() -> Unit = {
    form = SpellForm.AURA
    trail = TrailStyle.SMOKE
    shape = SpellShape.WISP
    damage(1.0)

    // steer toward the nearest creature not struck yet.
    speed(0.5)
    onMove(ModsT2BatSteer)
    onHit(ModsT2BatHit)
}
