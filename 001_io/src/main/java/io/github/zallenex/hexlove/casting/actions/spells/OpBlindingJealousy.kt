/*
 * Places a timed jealousy bond from one entity onto another, in two phases. execute takes the
 * jealous entity, the guarded entity and a positive number of seconds, then checks that both are
 * in range. It mishaps when the jealous entity is heartbroken, when it is the guarded entity
 * itself, or when it is a class_1657 whose marriage, per MarriageManager, does not permit
 * affection toward the guarded entity. Spell.cast turns the seconds into an expiry tick, stores a
 * JealousyBond on the jealous entity through BondStore, and may grant an advancement. It then
 * shows particles and an arrow effect.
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
import io.github.zallenex.hexlove.bond.JealousyBond
import io.github.zallenex.hexlove.casting.ActionGuard
import io.github.zallenex.hexlove.casting.HexloveMishaps
import io.github.zallenex.hexlove.casting.InfatuationSpellAction
import io.github.zallenex.hexlove.casting.MediaCosts
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.fx.BondFx
import io.github.zallenex.hexlove.marriage.MarriageManager

import net.minecraft.class_1297
import net.minecraft.class_1569
import net.minecraft.class_1657
import net.minecraft.class_2398
import net.minecraft.class_3222

/** Binds a timed jealousy bond from one entity to a guarded one, unless the jealous player's marriage forbids it. */
object OpBlindingJealousy : InfatuationSpellAction {
    override val argc: Int = 3

    override fun execute(args: List<Iota>, env: CastingEnvironment): SpellAction.Result = ActionGuard.guard("blinding_jealousy") {
        val jealous = args.getEntity(0, argc)
        val guarded = args.getEntity(1, argc)
        val seconds = args.getPositiveDouble(2, argc)
        env.assertEntityInRange(jealous)
        env.assertEntityInRange(guarded)
        // The heartbreak check comes first, so a heartbroken entity that targets itself reports a
        // broken heart, not self-love.
        if (BondStore.isHeartbroken(jealous)) throw HexloveMishaps.brokenHeart(jealous)
        // This compares references, not equality.
        if (jealous === guarded) throw HexloveMishaps.selfLove(jealous)
        val marriedJealous = jealous as? class_1657
        val server = jealous.method_37908().method_8503()
        // The marriage check runs only when the jealous entity is a class_1657 and method_8503
        // gives a non-null server. Otherwise it is skipped.
        if (marriedJealous != null && server != null && !MarriageManager.permitsAffection(server, marriedJealous, guarded.method_5667())) {
            // The mishap gets whatever method_14602 returns for the spouse's id, or null when
            // spouseOf finds no spouse.
            throw HexloveMishaps.boundHeart(jealous, MarriageManager.spouseOf(server, jealous.method_5667())?.let { server.method_3760().method_14602(it) })
        }
        // The cost scales with seconds, and the burst is centred at half the jealous entity's
        // height.
        SpellAction.Result(Spell(jealous, guarded, seconds), MediaCosts.blindingJealousy(seconds), listOf(ParticleSpray.burst(jealous.method_19538().method_1031(0.0, jealous.method_17682() / 2.0, 0.0), 1.0)))
    }

    private data class Spell(
        val jealous: class_1297,
        val guarded: class_1297,
        val seconds: Double,
    ) : RenderedSpell {
        override fun cast(env: CastingEnvironment) {
            ActionGuard.guardCast("blinding_jealousy") {
                // Expiry is computed from the seconds and the current world tick from method_8510.
                // The configured jealousy.maxDurationTicks is passed as the limit.
                val expiresAt = Durations.expiryFromSeconds(
                    seconds,
                    env.world.method_8510(),
                    HexloveServerConfig.config.jealousy.maxDurationTicks,
                )
                // The bond stores the guarded entity's method_5667 id, not the entity itself.
                BondStore.setJealousy(jealous, JealousyBond(guarded.method_5667(), expiresAt))
                // love_is_blind is granted only when the jealous entity is a class_1569 and the
                // caster is a class_3222.
                if (jealous is class_1569) {
                    (env.castingEntity as? class_3222)?.let {
                        HexloveAdvancements.grant(it, "love_is_blind")
                    }
                }
                // This spawns 5 particles at three quarters of the jealous entity's height.
                env.world.method_14199(
                    class_2398.field_11231,
                    jealous.method_23317(),
                    jealous.method_23318() + jealous.method_17682() * 0.75,
                    jealous.method_23321(),
                    5,
                    0.3,
                    0.3,
                    0.3,
                    0.02,
                )
                // The arguments go guarded first, then jealous.
                BondFx.jealousyArrow(env.world, guarded, jealous)
            }
        }
    }
}
