/*
 * Takes one entity argument and asserts that it is in range. It then returns a boolean saying
 * whether BreedingSupport judges the entity ready to mate, based on the facts it gathers about
 * that entity.
 */
package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.getEntity
import at.petrak.hexcasting.api.casting.iota.BooleanIota
import at.petrak.hexcasting.api.casting.iota.Iota

import io.github.zallenex.hexlove.charm.BreedingSupport

internal class OpMatchmakersPurificationExecute(
    private val args: List<Iota>,
    private val env: CastingEnvironment,
) : () -> List<BooleanIota> {
    override fun invoke(): List<BooleanIota> {
        // The argument count check uses OpMatchmakersPurification.argc.
        val target = args.getEntity(0, OpMatchmakersPurification.argc)
        env.assertEntityInRange(target)
        return listOf(BooleanIota(BreedingSupport.isReadyToMate(BreedingSupport.facts(target))))
    }
}
