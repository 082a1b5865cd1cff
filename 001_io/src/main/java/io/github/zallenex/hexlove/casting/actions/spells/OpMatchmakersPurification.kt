/*
 * This reading takes one iota and passes it, with the environment, to
 * OpMatchmakersPurificationExecute inside ActionGuard. Its fixed price, from MediaCosts, is a
 * tenth of a dust, which is 1,000 media units.
 */
package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota

import io.github.zallenex.hexlove.casting.ActionGuard
import io.github.zallenex.hexlove.casting.InfatuationConstMediaAction
import io.github.zallenex.hexlove.casting.MediaCosts

/** Whether an entity is ready to mate. */
object OpMatchmakersPurification : InfatuationConstMediaAction {
    override val argc: Int = 1
    override val mediaCost: Long get() = MediaCosts.matchmakersPurification()

    override fun execute(args: List<Iota>, env: CastingEnvironment): List<Iota> =
        ActionGuard.guard("matchmakers_purification") { OpMatchmakersPurificationExecute(args, env)() }
}
