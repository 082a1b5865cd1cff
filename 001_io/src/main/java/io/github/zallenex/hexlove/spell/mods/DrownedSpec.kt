/*
 * Configures the DROWNED variant on a ModSpec: a bolt with a droplet trail and elongated shape,
 * 2.0 damage, width scaled by 1.4, and DrownedLungs run on each hit.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

// DROWNED: a wider, elongated droplet bolt.
internal object DrownedSpec : (ModSpec) -> Unit {
    override fun invoke(m: ModSpec) {
        m.form = SpellForm.BOLT
        m.trail = TrailStyle.DROPLET
        m.shape = SpellShape.ELONGATED
        m.damage(2.0)
        m.widthMul(1.4)
        m.onHit(DrownedLungs)
    }
}
