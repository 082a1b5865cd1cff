// Stand-in for Hex Casting's SpellContinuation: what remains to be evaluated after an action (here: nothing).
package at.petrak.hexcasting.api.casting.eval.vm

sealed class SpellContinuation {
    object Done : SpellContinuation()
}
