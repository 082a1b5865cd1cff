// Stand-in for Hex Casting's ConstMediaAction: an action with a fixed media cost that pushes iotas back.
package at.petrak.hexcasting.api.casting.castables

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.sideeffects.OperatorSideEffect
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughMedia
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds

interface ConstMediaAction : Action {
    val argc: Int
    val mediaCost: Long
        get() = 0

    fun execute(args: List<Iota>, env: CastingEnvironment): List<Iota>

    fun executeWithOpCount(args: List<Iota>, env: CastingEnvironment): CostMediaActionResult =
        CostMediaActionResult(execute(args, env))

    /** Pops argc iotas, pushes the results and charges [mediaCost]. */
    override fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation): OperationResult {
        val stack = image.stack.toMutableList()
        if (argc > stack.size) throw MishapNotEnoughArgs(argc, stack.size)
        val args = stack.takeLast(argc)
        repeat(argc) { stack.removeLast() }
        val result = executeWithOpCount(args, env)
        stack.addAll(result.resultStack)
        if (env.extractMedia(mediaCost, true) > 0) throw MishapNotEnoughMedia(mediaCost)
        val newImage = image.copy(stack = stack, opsConsumed = image.opsConsumed + result.opCount)
        return OperationResult(newImage, listOf(OperatorSideEffect.ConsumeMedia(mediaCost)), continuation, HexEvalSounds.NORMAL_EXECUTE)
    }

    data class CostMediaActionResult(val resultStack: List<Iota>, val opCount: Long = 1)
}
