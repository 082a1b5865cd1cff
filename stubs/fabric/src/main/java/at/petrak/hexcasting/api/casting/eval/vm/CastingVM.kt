// Stand-in for Hex Casting's casting VM, reduced to one step: run an action on the image and apply what it asks for.
package at.petrak.hexcasting.api.casting.eval.vm

import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.api.casting.mishaps.Mishap

class CastingVM(var image: CastingImage, val env: CastingEnvironment) {
    /**
     * Runs [action] (drawn as [pattern]): it takes its arguments off the stack, then its side effects
     * (media, spell, particles) are applied in order. A mishap stops the step, is applied to the
     * caster, and is returned; null means the action went through.
     */
    fun execute(action: Action, pattern: HexPattern? = null): Mishap? = try {
        val result = action.operate(env, image, SpellContinuation.Done)
        image = result.newImage
        result.sideEffects.forEach { it.performEffect(env) }
        null
    } catch (mishap: Mishap) {
        val stack = image.stack.toMutableList()
        mishap.execute(env, Mishap.Context(pattern, null), stack)
        image = image.copy(stack = stack)
        mishap
    }
}
