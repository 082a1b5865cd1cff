/*
 * Cupid's Charm works in two stages. execute reads the subject, the master and the power, and asks
 * CharmOutcomes for the outcome. It throws a mishap for an immune pair, a config ban or a married
 * player, and otherwise returns a Spell along with the cost and particles. Spell.cast then uses
 * the outcome chosen in execute without recomputing it: it either starts a courtship through
 * CourtshipManager or binds love through BondStore and records the subject in the master's harem
 * in HexloveWorldData. Both stages run inside ActionGuard.
 */
package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.ParticleSpray
import at.petrak.hexcasting.api.casting.RenderedSpell
import at.petrak.hexcasting.api.casting.castables.SpellAction
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.getEntity
import at.petrak.hexcasting.api.casting.getPositiveDouble
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.mishaps.Mishap
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidIota

import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.CourtshipKind
import io.github.zallenex.hexlove.bond.LoveBond
import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.casting.ActionGuard
import io.github.zallenex.hexlove.casting.HexloveMishaps
import io.github.zallenex.hexlove.casting.InfatuationSpellAction
import io.github.zallenex.hexlove.casting.MediaCosts
import io.github.zallenex.hexlove.charm.BreedingSupport
import io.github.zallenex.hexlove.charm.CharmConfig
import io.github.zallenex.hexlove.charm.CharmModel
import io.github.zallenex.hexlove.charm.CharmOutcome
import io.github.zallenex.hexlove.charm.CharmOutcomes
import io.github.zallenex.hexlove.charm.CharmResult
import io.github.zallenex.hexlove.charm.CharmRules
import io.github.zallenex.hexlove.charm.CourtshipManager
import io.github.zallenex.hexlove.charm.ImmuneReason
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.fx.BondFx
import io.github.zallenex.hexlove.marriage.MarriageManager
import io.github.zallenex.hexlove.soul.ZallenexCrisis
import io.github.zallenex.hexlove.world.HaremMember
import io.github.zallenex.hexlove.world.HexloveWorldData

import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * Cupid's Charm, a great spell: turns the subject's mind toward the master with the hex's power.
 * [CharmOutcomes] decides what the pair becomes: a breeding pair starts a courtship (of its own
 * species, a chimera or zombies), anything else falls in love with the master and joins the
 * master's harem, for as long as [CharmModel] says the power holds, or for good.
 */
object OpCupidsCharm : InfatuationSpellAction {
    /**
     * The stack holds, in this order: the subject entity, the master entity and a positive power.
     */
    override val argc: Int = 3

    /** Young a charmed courtship brings. */
    private const val OFFSPRING = 1

    /**
     * A failure here that is not a mishap is logged and rethrown as MishapSpellFailed, so a mishap
     * thrown below reaches the player unchanged.
     */
    override fun execute(args: List<Iota>, env: CastingEnvironment): SpellAction.Result = ActionGuard.guard("cupids_charm") {
        val subject = args.getEntity(0, argc)
        val master = args.getEntity(1, argc)
        val power = args.getPositiveDouble(2, argc)
        // getPositiveDouble has already checked the sign; CharmModel can still reject the power,
        // and the mishap then points at the third iota.
        if (!CharmModel.isValidPower(power)) throw MishapInvalidIota(args[2], 0, "double.positive")
        env.assertEntityInRange(subject)
        env.assertEntityInRange(master)

        // The outcome depends on the breeding facts of both entities, whether they are the same
        // entity, the configured rules and the power.
        val outcome = CharmOutcomes.resolve(
            BreedingSupport.facts(subject), BreedingSupport.facts(master), subject === master, CharmRules.fromConfig(), power,
        )
        // Only these two outcomes stop the cast here; every other outcome, breeding or charm, is
        // passed on to the Spell.
        when (outcome) {
            is CharmOutcome.Immune -> throw refusal(outcome, subject, master)
            CharmOutcome.PlayerCharmDisallowed -> throw HexloveMishaps.disallowed("charm_players")
            else -> Unit
        }
        // A married player's affection belongs to the spouse alone.
        val server = env.world.method_8503()
        // Only a player subject is checked. The mishap names the spouse if that player is online,
        // and otherwise carries null.
        if (subject is class_1657 && !MarriageManager.permitsAffection(server, subject, master.method_5667())) {
            throw HexloveMishaps.boundHeart(subject, MarriageManager.spouseOf(server, subject.method_5667())?.let { server.method_3760().method_14602(it) })
        }
        // The cost is power times one dust, so a power of 2.5 asks 25,000 media units.
        SpellAction.Result(
            Spell(subject, master, power, outcome),
            MediaCosts.cupidsCharm(power),
            listOf(ParticleSpray.burst(subject.method_19538().method_1031(0.0, subject.method_17682() / 2.0, 0.0), 1.5)),
        )
    }

    /** The mishap an immune outcome throws. */
    private fun refusal(immune: CharmOutcome.Immune, subject: class_1297, master: class_1297): Mishap = when (immune.reason) {
        ImmuneReason.SELF -> HexloveMishaps.selfLove(subject)
        // A heartbroken outcome blames whichever of the pair is heartbroken, the master when
        // onMaster is set.
        ImmuneReason.HEARTBROKEN -> HexloveMishaps.brokenHeart(if (immune.onMaster) master else subject)
        ImmuneReason.DISABLED_BREEDING -> HexloveMishaps.forbiddenUnion(subject, master)
        else -> HexloveMishaps.immune(subject)
    }

    /**
     * The Spell holds the entities and the outcome captured in execute, so cast acts on them
     * without checking them again.
     */
    private data class Spell(
        val subject: class_1297,
        val master: class_1297,
        val power: Double,
        val outcome: CharmOutcome,
    ) : RenderedSpell {
        override fun cast(env: CastingEnvironment) = ActionGuard.guardCast("cupids_charm") {
            val level = env.world
            when (outcome) {
                // Each breeding outcome maps to its CourtshipKind, and every courtship asks for
                // one young.
                CharmOutcome.Breed -> CourtshipManager.begin(level, subject, master, CourtshipKind.SAME_SPECIES, OFFSPRING)
                CharmOutcome.Chimera -> CourtshipManager.begin(level, subject, master, CourtshipKind.CHIMERA, OFFSPRING)
                CharmOutcome.ZombieBreed -> CourtshipManager.begin(level, subject, master, CourtshipKind.ZOMBIE, OFFSPRING)
                CharmOutcome.ZombieVillagerBreed ->
                    CourtshipManager.begin(level, subject, master, CourtshipKind.ZOMBIE_VILLAGER, OFFSPRING)
                else -> charm(level)
            }
        }

        /**
         * Binds the subject in love to the master and enters it in the master's harem. A mob in an
         * uncharmed crisis charmed toward a player is won over for good.
         */
        private fun charm(level: class_3218) {
            // The player flag and the subject's maximum health feed the resistance below; a
            // subject that is not a living entity counts as having 0 health.
            val isPlayer = subject is class_1657
            val maxHealth = (subject as? class_1309)?.method_6063()?.toDouble() ?: 0.0
            // This branch needs all three: a mob subject, a server-player master and a crisis not
            // yet charmed. The love bond set in the other branch is left to ZallenexCrisis.
            if (subject is class_1308 && master is class_3222 && ThreadStore.crisis(subject)?.charmed == false) {
                ZallenexCrisis.charm(level, subject, master)
            } else {
                val cfg = charmConfig()
                val result = CharmModel.resolve(power, CharmModel.resistance(maxHealth, isPlayer, cfg), isPlayer, cfg)
                // For example, at world time 1,000 a result of 600 ticks expires at 1,600; a
                // permanent result stores the PERMANENT value instead.
                val expiresAt = if (result is CharmResult.Permanent) LoveBond.PERMANENT else level.method_8510() + result.ticks
                BondStore.setLove(subject, LoveBond(master.method_5667(), expiresAt))
                BondFx.loveArrow(level, master, subject)
            }
            // The bond is read back because the crisis branch may not have left one; without it,
            // no harem entry is made.
            val love = BondStore.love(subject) ?: return
            // The entry stores the subject, its dimension, its current health and the love's
            // expiry.
            HexloveWorldData.get(level.method_8503()).addHaremMember(
                master.method_5667(),
                HaremMember(subject.method_5667(), level.method_27983().method_29177(), (subject as? class_1309)?.method_6032()?.toDouble() ?: 0.0, love.expiresAt),
            )
        }

        /**
         * The config is read again on every cast, so a config change takes effect on the next
         * charm.
         */
        private fun charmConfig(): CharmConfig = with(HexloveServerConfig.config.charm) {
            CharmConfig(
                playerResistance, resistancePerHealth, permanenceThreshold, maxPlayerDurationTicks, maxDurationTicks,
                durationMultiplierTicks,
            )
        }
    }
}
