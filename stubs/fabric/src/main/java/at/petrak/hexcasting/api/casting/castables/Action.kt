// Stand-in for Hex Casting's Action: what a pattern does to the casting image when it is run.
package at.petrak.hexcasting.api.casting.castables

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation

interface Action {
    /** Works on [image] and returns the new image plus the side effects to apply; throws a Mishap when it can't. */
    fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation): OperationResult
}
