/*
 * Implements operate for ConstMediaAction implementers with a charge that can differ from
 * mediaCost. It pops argc iotas from a copy of the stack and runs executeWithOpCount, then pushes
 * its results. Next it prices the step through InfatuationCost.discount and checks that the caster
 * can pay. The charge itself is deducted later by the ConsumeMedia side effect it returns.
 */
package io.github.zallenex.hexlove.casting

import at.petrak.hexcasting.api.casting.castables.ConstMediaAction
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.sideeffects.OperatorSideEffect
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughMedia
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds
import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import net.minecraft.class_3222

interface InfatuationConstMediaAction : ConstMediaAction {
    override fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation): OperationResult {
        // Working on a copy means a mishap thrown below leaves the incoming image's stack
        // unchanged.
        val stack = image.stack.toMutableList()

        if (this.argc > stack.size) {
            throw MishapNotEnoughArgs(this.argc, stack.size)
        }

        // takeLast keeps stack order, so with argc 2 and stack [a, b, c] args is [b, c] and the
        // stack becomes [a].
        val args = stack.takeLast(this.argc)
        repeat(this.argc) { stack.removeLast() }

        val result = executeWithOpCount(args, env)
        stack.addAll(result.resultStack)

        val actualCost = InfatuationCost.discount(env, mediaCost)
        // A positive return from extractMedia is treated as a shortfall; this check runs only
        // after executeWithOpCount has already run.
        if (env.extractMedia(actualCost, true) > 0) {
            throw MishapNotEnoughMedia(actualCost)
        }

        // Award the advancement when the discount was applied
        if (actualCost < mediaCost) {
            (env.castingEntity as? class_3222)?.let {
                // Nothing is granted when the casting entity is not a class_3222.
                HexloveAdvancements.grant(it, "romantic_setting")
            }
        }

        // opsConsumed grows by the count the action itself reported.
        val newImage = image.copy(stack = stack, opsConsumed = image.opsConsumed + result.opCount)

        val sideEffects = mutableListOf<OperatorSideEffect>(OperatorSideEffect.ConsumeMedia(actualCost))

        return OperationResult(newImage, sideEffects, continuation, HexEvalSounds.NORMAL_EXECUTE)
    }
}
