/*
 * Builds the HUSK spell: a rot-trailed touch with 2.0 damage and 1.0 range that sets no shape.
 * HuskOnHit desiccates and starves the target.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

// HUSK: hit desiccates and starves the target.
internal object HuskSpec : (ModSpec) -> Unit {
    override fun invoke(m: ModSpec) {
        m.form = SpellForm.TOUCH
        m.trail = TrailStyle.ROT
        m.damage(2.0)
        m.range(1.0)
        m.onHit(HuskOnHit)
    }
}
