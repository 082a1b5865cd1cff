/*
 * Runs a SpellAction at a cost passed through InfatuationCost.discount, and by default pushes
 * nothing back onto the stack. operate pops argc iotas from a stack copy, calls
 * executeWithUserdata and checks that the caster can pay. It then builds side effects in order:
 * media consumption, the spell attempt, and one Particles entry per particle. The returned image
 * carries the new stack, the op count and the userData value handed to the spell.
 */
package io.github.zallenex.hexlove.casting

import at.petrak.hexcasting.api.casting.castables.SpellAction
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.sideeffects.OperatorSideEffect
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughMedia
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds
import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import net.minecraft.class_3222

interface InfatuationSpellAction : SpellAction {
    override fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation): OperationResult {
        val stack = image.stack.toMutableList()

        if (this.argc > stack.size) {
            throw MishapNotEnoughArgs(this.argc, stack.size)
        }

        val args = stack.takeLast(this.argc)
        repeat(this.argc) { stack.removeLast() }

        // The value from method_10553 is passed to the spell and then stored in the new image, so
        // whatever executeWithUserdata does to it is kept.
        val userData = image.userData.method_10553()
        val result = executeWithUserdata(args, env, userData)
        // With the default resultStack this adds nothing, so the stack ends as it was minus the
        // arguments.
        stack.addAll(resultStack(result))

        val actualCost = InfatuationCost.discount(env, result.cost)

        val sideEffects = ArrayList<OperatorSideEffect>()

        // Runs after the spell result is built but before any side effect is added, so a shortfall
        // mishap drops the result's effect and particles.
        if (env.extractMedia(actualCost, true) > 0) {
            throw MishapNotEnoughMedia(actualCost)
        }

        // Hexlove: award the advancement when the discount was applied
        if (actualCost < result.cost) {
            (env.castingEntity as? class_3222)?.let {
                HexloveAdvancements.grant(it, "romantic_setting")
            }
        }

        // Unlike the constant-cost version, a zero or negative charge adds no ConsumeMedia entry.
        if (actualCost > 0) {
            sideEffects.add(OperatorSideEffect.ConsumeMedia(actualCost))
        }

        sideEffects.add(
            OperatorSideEffect.AttemptSpell(
                result.effect,
                this.hasCastingSound(env),
                this.awardsCastingStat(env)
            )
        )
        // Particles are listed after AttemptSpell, in the order the result gives them.
        for (particle in result.particles) {
            sideEffects.add(OperatorSideEffect.Particles(particle))
        }

        val newImage = image.copy(
            stack = stack,
            opsConsumed = image.opsConsumed + result.opCount,
            userData = userData
        )

        // The same hasCastingSound result sets both the AttemptSpell flag and this sound: SPELL
        // when true, MUTE when false.
        val spellSound = if (this.hasCastingSound(env)) {
            HexEvalSounds.SPELL
        } else {
            HexEvalSounds.MUTE
        }
        return OperationResult(newImage, sideEffects, continuation, spellSound)
    }

    // Hexlove: infatuation spells don't leave iotas on the stack
    fun resultStack(result: SpellAction.Result): List<Iota> = listOf()
}
