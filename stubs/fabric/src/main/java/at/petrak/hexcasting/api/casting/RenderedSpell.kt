// Stand-in for Hex Casting's RenderedSpell: the effect a spell action applies when its cast goes through.
package at.petrak.hexcasting.api.casting

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment

interface RenderedSpell {
    fun cast(env: CastingEnvironment)
}
