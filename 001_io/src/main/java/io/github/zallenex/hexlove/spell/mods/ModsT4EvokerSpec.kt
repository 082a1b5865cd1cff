/*
 * Configures a spell as a rain of bolts with a SPARK trail and 2.0 damage, and runs
 * ModsT4EvokerOnHit whenever it strikes.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/** Evoker — spell rain. RAIN + SPARK trail + damage 2.0 + on-hit handler. */
internal object ModsT4EvokerSpec : (ModSpec) -> Unit {
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.RAIN
        mod.trail = TrailStyle.SPARK
        mod.damage(2.0)
        mod.onHit(ModsT4EvokerOnHit)
    }
}
