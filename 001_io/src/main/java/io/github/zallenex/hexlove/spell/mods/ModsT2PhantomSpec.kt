/*
 * Configures a ModSpec as a smoke-trailed rain wisp with damage 1.0 and range 2.0, handing
 * PhantomOnCast to its cast hook and PhantomIgnoreBlocks to its move hook.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object ModsT2PhantomSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.RAIN
        mod.trail = TrailStyle.SMOKE
        mod.shape = SpellShape.WISP
        mod.damage(1.0)
        mod.range(2.0)
        mod.onCast(PhantomOnCast)
        mod.onMove(PhantomIgnoreBlocks)
    }
}
