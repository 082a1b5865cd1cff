// Stand-in for Hex Casting's OperatorSideEffect: what an action does to the world once it has evaluated.
package at.petrak.hexcasting.api.casting.eval.sideeffects

import at.petrak.hexcasting.api.casting.ParticleSpray
import at.petrak.hexcasting.api.casting.RenderedSpell
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughMedia

sealed class OperatorSideEffect {
    abstract fun performEffect(env: CastingEnvironment)

    /** Takes [amount] media from the caster; a caster who can't pay all of it mishaps. */
    data class ConsumeMedia(val amount: Long) : OperatorSideEffect() {
        override fun performEffect(env: CastingEnvironment) {
            if (env.extractMedia(amount, false) > 0) throw MishapNotEnoughMedia(amount)
        }
    }

    data class AttemptSpell(val spell: RenderedSpell, val hasCastingSound: Boolean = true, val awardStat: Boolean = true) :
        OperatorSideEffect() {
        override fun performEffect(env: CastingEnvironment) = spell.cast(env)
    }

    data class Particles(val spray: ParticleSpray) : OperatorSideEffect() {
        override fun performEffect(env: CastingEnvironment) = spray.sprayParticles(env.world, env.pigment)
    }
}
