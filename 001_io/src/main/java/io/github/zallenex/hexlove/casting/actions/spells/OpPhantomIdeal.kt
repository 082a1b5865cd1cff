/*
 * A spell with two arguments, a position and a positive number of seconds, that summons a
 * PhantomIdeal entity for the caster. execute checks the position is in range, that the server
 * toggle allows the spell and that an entity is casting. It then returns a deferred Spell, a media
 * cost scaled by the seconds and two particle sprays. Later, Spell.cast builds the entity, gives
 * it an expiry tick, places it and adds it to the world.
 */
package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.ParticleSpray
import at.petrak.hexcasting.api.casting.RenderedSpell
import at.petrak.hexcasting.api.casting.castables.SpellAction
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.getPositiveDouble
import at.petrak.hexcasting.api.casting.getVec3
import at.petrak.hexcasting.api.casting.iota.Iota

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.bond.Durations
import io.github.zallenex.hexlove.casting.ActionGuard
import io.github.zallenex.hexlove.casting.HexloveMishaps
import io.github.zallenex.hexlove.casting.InfatuationSpellAction
import io.github.zallenex.hexlove.casting.MediaCosts
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.entity.PhantomIdeal
import io.github.zallenex.hexlove.fx.BondFx
import io.github.zallenex.hexlove.registry.HexloveEntities

import net.minecraft.class_1309
import net.minecraft.class_243

object OpPhantomIdeal : InfatuationSpellAction {

    override val argc: Int = 2

    override fun execute(args: List<Iota>, env: CastingEnvironment): SpellAction.Result {
        return ActionGuard.guard("phantom_ideal") {
            val position = args.getVec3(0, argc)
            val seconds = args.getPositiveDouble(1, argc)

            env.assertVecInRange(position)

            if (!HexloveServerConfig.config.toggles.allowPhantomIdeal) {
                throw HexloveMishaps.disallowed("phantom_ideal")
            }

            // Casting with no entity is refused, because both Spell and the first particle spray
            // need a living caster.
            val caster = env.castingEntity
                ?: throw HexloveMishaps.disallowed("phantom_ideal")

            SpellAction.Result(
                Spell(caster, position, seconds),
                MediaCosts.phantomIdeal(seconds),
                listOf(
                    ParticleSpray.cloud(caster.method_19538().method_1031(0.0, (caster.method_17682() * 0.65).toDouble(), 0.0), 0.8),
                    ParticleSpray.burst(position.method_1031(0.0, 0.9, 0.0), 1.2)
                )
            )
        }
    }

    private data class Spell(
        val caster: class_1309,
        val position: class_243,
        val seconds: Double
    ) : RenderedSpell {
        override fun cast(env: CastingEnvironment) {
            ActionGuard.guardCast("phantom_ideal") {
                // An exception while creating the entity is logged and ends the cast without
                // effect. A result that is not a PhantomIdeal also ends it, but logs nothing.
                val phantom = runCatching {
                    HexloveEntities.PHANTOM_IDEAL.value.method_5883(env.world) as? PhantomIdeal
                }.onFailure {
                    Hexlove.LOGGER.error("Failed to create a Phantom Ideal", it)
                }.getOrNull() ?: return@guardCast

                // The expiry is an absolute tick built from seconds and the world's current time,
                // limited by the configured maximum duration.
                val expiresAt = Durations.expiryFromSeconds(
                    seconds,
                    env.world.method_8510(),
                    HexloveServerConfig.config.phantomIdeal.maxDurationTicks
                )

                // The phantom is set up with its caster, position and expiry before method_8649
                // adds it to the world. attractNearby and the effects run only after that.
                phantom.manifest(caster, position, expiresAt)
                env.world.method_8649(phantom)
                phantom.attractNearby()
                BondFx.phantomManifestation(env.world, caster, phantom)
            }
        }
    }
}
