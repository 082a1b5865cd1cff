package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * A near-zero touch hit that charges a sneeze, with a chance of laziness on cast
 * (slower but more potent, via `panda.lazy`).
 */
internal object PandaMod : (ModSpec) -> Unit {
    /**
     * PandaOnCast may halve speed and add potency before any hit. PandaOnHit keeps charging until
     * one sneeze succeeds.
     */
    override fun invoke(mod: ModSpec) {
        mod.form = SpellForm.TOUCH
        mod.trail = TrailStyle.DUST
        // Near-zero contact hit.
        mod.damage(0.5)
        mod.onCast(PandaOnCast)
        mod.onHit(PandaOnHit)
    }
}
