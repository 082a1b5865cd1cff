package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota

import io.github.zallenex.hexlove.casting.ActionGuard
import io.github.zallenex.hexlove.casting.InfatuationConstMediaAction
import io.github.zallenex.hexlove.casting.MediaCosts

/** The sum of the health the beloved's harem still has to give, net of its debts. */
object OpHeartsPurification : InfatuationConstMediaAction {
    override val argc: Int = 1
    override val mediaCost: Long get() = MediaCosts.heartsPurification()

    override fun execute(args: List<Iota>, env: CastingEnvironment): List<Iota> =
        ActionGuard.guard("hearts_purification") { OpHeartsPurificationExecute(args, env)() }
}
