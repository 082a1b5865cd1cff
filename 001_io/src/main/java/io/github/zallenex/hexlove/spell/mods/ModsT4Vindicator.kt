package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.SpellFx

import net.minecraft.class_1657
import net.minecraft.class_1802

/**
 * t4 · vindicator — a heavy, elongated touch strike that disables the shield of a player who is
 * holding one up when it lands.
 */
val ModsT4Vindicator: ModSpec.() -> Unit = {
    form = SpellForm.TOUCH
    trail = TrailStyle.DUST
    shape = SpellShape.ELONGATED
    damage(3.0)                  // heavy single hit

    // the shield drops exactly on impact
    onHit { ctx ->
        val player = ctx.target as? class_1657 ?: return@onHit
        // only a player currently using a shield is disarmed
        if (!(player.method_6115() && player.method_6030().method_31574(class_1802.field_8255))) return@onHit
        // This runs only after the shield check passes. A player not raising a shield takes the
        // hit without a disable or the ring.
        player.method_7284(true)
        // a ring at the strike point, facing along the caster's look
        SpellFx.ring(ctx.level, ctx.point, ctx.caster.method_5720(), 0.7, 0xC8CBD1, points = 12)
    }
}
