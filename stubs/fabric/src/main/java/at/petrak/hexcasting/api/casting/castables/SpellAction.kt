// Stand-in for Hex Casting's SpellAction: an action that takes argc iotas, costs media and casts a spell.
package at.petrak.hexcasting.api.casting.castables

import at.petrak.hexcasting.api.casting.ParticleSpray
import at.petrak.hexcasting.api.casting.RenderedSpell
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.sideeffects.OperatorSideEffect
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughMedia
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds
import net.minecraft.class_2487

interface SpellAction : Action {
    val argc: Int

    fun execute(args: List<Iota>, env: CastingEnvironment): Result

    /** Like [execute], for spells that also keep state in the image's user data. */
    fun executeWithUserdata(args: List<Iota>, env: CastingEnvironment, userData: class_2487): Result = execute(args, env)

    fun hasCastingSound(env: CastingEnvironment): Boolean = true

    fun awardsCastingStat(env: CastingEnvironment): Boolean = true

    /** Pops argc iotas, runs the spell, checks the caster can pay, and queues cost, spell and particles. */
    override fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation): OperationResult {
        val stack = image.stack.toMutableList()
        if (argc > stack.size) throw MishapNotEnoughArgs(argc, stack.size)
        val args = stack.takeLast(argc)
        repeat(argc) { stack.removeLast() }
        val userData = image.userData.method_10553()
        val result = executeWithUserdata(args, env, userData)
        if (env.extractMedia(result.cost, true) > 0) throw MishapNotEnoughMedia(result.cost)
        val sideEffects = ArrayList<OperatorSideEffect>()
        if (result.cost > 0) sideEffects.add(OperatorSideEffect.ConsumeMedia(result.cost))
        sideEffects.add(OperatorSideEffect.AttemptSpell(result.effect, hasCastingSound(env), awardsCastingStat(env)))
        result.particles.forEach { sideEffects.add(OperatorSideEffect.Particles(it)) }
        val newImage = image.copy(stack = stack, opsConsumed = image.opsConsumed + result.opCount, userData = userData)
        return OperationResult(newImage, sideEffects, continuation, if (hasCastingSound(env)) HexEvalSounds.SPELL else HexEvalSounds.MUTE)
    }

    /** What a spell evaluates to: its effect, media cost, particles and how many ops it counts as. */
    data class Result(val effect: RenderedSpell, val cost: Long, val particles: List<ParticleSpray>, val opCount: Long = 1)
}
