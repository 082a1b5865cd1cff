/*
 * Configures a segmented touch spell with a smoke trail and base damage 1.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

internal object TadpoleSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.SMOKE
        mod.shape = SpellShape.SEGMENTED
        mod.damage(1.0)
        // The form must stay TOUCH, or this cast hook leaves the width unchanged.
        mod.onCast(TadpoleOnCast)
        mod.onMove(TadpoleOnMove)
        mod.onHit(TadpoleOnHit)
    }
}
