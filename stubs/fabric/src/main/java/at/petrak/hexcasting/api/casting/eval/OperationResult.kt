// Stand-in for Hex Casting's OperationResult: an action's new image, side effects, continuation and sound.
package at.petrak.hexcasting.api.casting.eval

import at.petrak.hexcasting.api.casting.eval.sideeffects.OperatorSideEffect
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.common.lib.hex.EvalSound

data class OperationResult(
    val newImage: CastingImage,
    val sideEffects: List<OperatorSideEffect>,
    val newContinuation: SpellContinuation,
    val sound: EvalSound,
)
