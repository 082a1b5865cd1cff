/*
 * This reading takes no iota. Through ActionGuard, it hands the work to an
 * OpHeartsReflectionExecute built from the environment. Its fixed price, from MediaCosts, is a
 * tenth of a dust, which is 1,000 media units.
 */
package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota

import io.github.zallenex.hexlove.casting.ActionGuard
import io.github.zallenex.hexlove.casting.InfatuationConstMediaAction
import io.github.zallenex.hexlove.casting.MediaCosts

/** The caster's spouse, or null when unmarried or the spouse is away. */
object OpHeartsReflection : InfatuationConstMediaAction {
    override val argc: Int = 0
    override val mediaCost: Long get() = MediaCosts.heartsReflection()

    override fun execute(args: List<Iota>, env: CastingEnvironment): List<Iota> =
        ActionGuard.guard("hearts_reflection") { OpHeartsReflectionExecute(env)() }
}
