/*
 * Casting takes an entity and a positive number of seconds, checks that the entity is in range,
 * and returns a deferred spell together with its media cost and a particle burst at the target's
 * mid-height. When cast, it first records whether the target holds a love, jealousy, siren or
 * courtship bond, then stores a heartbreak state that expires after the given time. It grants the
 * "heartbreaker" advancement to a player caster only if a bond was found, then shows particles.
 * Both stages run inside ActionGuard under the same "heartbreak" key.
 */
package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.ParticleSpray
import at.petrak.hexcasting.api.casting.RenderedSpell
import at.petrak.hexcasting.api.casting.castables.SpellAction
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.getEntity
import at.petrak.hexcasting.api.casting.getPositiveDouble
import at.petrak.hexcasting.api.casting.iota.Iota

import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.Durations
import io.github.zallenex.hexlove.bond.HeartbreakState
import io.github.zallenex.hexlove.casting.ActionGuard
import io.github.zallenex.hexlove.casting.InfatuationSpellAction
import io.github.zallenex.hexlove.casting.MediaCosts
import io.github.zallenex.hexlove.config.HexloveServerConfig

import net.minecraft.class_1297
import net.minecraft.class_2398
import net.minecraft.class_3222

object OpHeartbreak : InfatuationSpellAction {
    override val argc: Int = 2

    /**
     * Argument 0 must be an entity and argument 1 a positive double. The range check runs before
     * the spell is built, so an out-of-range target fails before any cost is charged.
     */
    override fun execute(args: List<Iota>, env: CastingEnvironment): SpellAction.Result = ActionGuard.guard("heartbreak") {
        val target = args.getEntity(0, argc)
        val seconds = args.getPositiveDouble(1, argc)
        env.assertEntityInRange(target)

        val spell = Spell(target, seconds)
        // The burst is centred on the entity position, raised on the y axis by half of
        // method_17682.
        val pos = target.method_19538().method_1031(0.0, target.method_17682() / 2.0, 0.0)
        SpellAction.Result(spell, MediaCosts.heartbreak(), listOf(ParticleSpray.burst(pos, 1.0)))
    }

    private data class Spell(val target: class_1297, val seconds: Double) : RenderedSpell {
        override fun cast(env: CastingEnvironment) = ActionGuard.guardCast("heartbreak") {
            // Breaking any active bond counts towards the advancement
            val severedBond = BondStore.love(target) != null
                || BondStore.jealousy(target) != null
                || BondStore.siren(target) != null
                || BondStore.courtship(target) != null
            // The bond check above runs before setHeartbreak, so it sees the bonds held before
            // this cast. The expiry tick comes from the seconds and the current game time, limited
            // by the configured maxDurationTicks.
            val expiresAt = Durations.expiryFromSeconds(seconds, env.world.method_8510(), HexloveServerConfig.config.heartbreak.maxDurationTicks)
            BondStore.setHeartbreak(target, HeartbreakState(expiresAt))

            // Only a server-player caster can receive the advancement; other casting entities are
            // skipped silently.
            if (severedBond) {
                (env.castingEntity as? class_3222)?.let { HexloveAdvancements.grant(it, "heartbreaker") }
            }

            // Eight particles appear at three-quarters of method_17682 above the target's feet,
            // spread 0.3 on each axis, with speed 0.01.
            env.world.method_14199(
                class_2398.field_11251,
                target.method_23317(),
                target.method_23318() + target.method_17682() * 0.75,
                target.method_23321(),
                8,
                0.3,
                0.3,
                0.3,
                0.01
            )
        }
    }
}
