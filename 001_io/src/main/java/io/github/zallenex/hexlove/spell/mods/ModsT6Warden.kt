package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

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
        modSpec.onCast(ModsT6WardenOnCast)
        modSpec.onHit(ModsT6WardenOnHit)
        modSpec.onEnd(ModsT6WardenOnEnd)
    }
}
