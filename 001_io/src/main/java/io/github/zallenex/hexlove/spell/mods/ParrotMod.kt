package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Touch spell that echoes itself: on its first hit, or at its end if it never hit.
 */
internal object ParrotMod : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.SPARK
        mod.damage(1.0)
        // onHit covers a landed spell and onEnd covers a miss, so the spell echoes either way.
        mod.onHit(ParrotOnHit)
        mod.onEnd(ParrotOnEnd)
    }
}
