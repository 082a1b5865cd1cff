package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.SpellImpact

/**
 * The warden mod: a fast, narrow smoke beam with a short range.
 */
internal object ModsT6Warden : (ModSpec) -> Unit {
    override fun invoke(modSpec: ModSpec) {
        modSpec.form = SpellForm.BEAM
        modSpec.trail = TrailStyle.SMOKE
        modSpec.shape = SpellShape.ELONGATED
        modSpec.damage(8.0)
        // speedMul and widthMul take factors: 2.5 makes the beam faster and 0.3 leaves under a
        // third of the width.
        modSpec.speedMul(2.5)
        modSpec.widthMul(0.3)
        modSpec.range(5.0)
        modSpec.onCast(WardenCasterWeakness)
        modSpec.onHit(WardenImpact)
        modSpec.onEnd(ModsT6WardenOnEnd)
    }
}

/** Warden: a beam that struck nothing still booms where it ended (once per cast, as [WardenImpact]). */
internal object ModsT6WardenOnEnd : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (!ctx.everHit && SpellImpact.once(ctx, "warden_boom")) ModsT6.sonicRings(ctx, ctx.point)
    }
}
