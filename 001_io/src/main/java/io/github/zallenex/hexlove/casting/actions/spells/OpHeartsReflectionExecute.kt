/*
 * Returns the caster's spouse as an entity iota. This happens only when the caster is a server
 * player, MarriageManager records a spouse, and that spouse is online in the server player list.
 * In every other case it returns a null iota.
 */
package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.EntityIota
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.iota.NullIota

import io.github.zallenex.hexlove.marriage.MarriageManager

import net.minecraft.class_3222

internal class OpHeartsReflectionExecute(
    private val env: CastingEnvironment,
) : () -> List<Iota> {
    override fun invoke(): List<Iota> {
        val caster = env.castingEntity as? class_3222 ?: return listOf(NullIota())
        val server = env.world.method_8503()
        // The spouse is looked up by UUID in the online player list, so an offline spouse gives
        // null.
        val spouse = MarriageManager.spouseOf(server, caster.method_5667())?.let { server.method_3760().method_14602(it) }
        return listOf(spouse?.let(::EntityIota) ?: NullIota())
    }
}
