/*
 * Gives one entity an urge to mate, in two phases. execute reads the target's breeding facts from
 * BreedingSupport, asks AnimalPassionPlanner for a PassionPlan, and mishaps when the plan is
 * REFUSE. For any other plan it returns a Spell holding the target and plan, priced by MediaCosts,
 * with a particle cloud at the target's mid-height. Spell.cast checks heartbreak again, acts only
 * on SEEK_MATE and then shows particles. Both phases run under ActionGuard with the same
 * "animal_passion" key.
 */
package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.ParticleSpray
import at.petrak.hexcasting.api.casting.RenderedSpell
import at.petrak.hexcasting.api.casting.castables.SpellAction
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.getEntity
import at.petrak.hexcasting.api.casting.iota.Iota

import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.casting.ActionGuard
import io.github.zallenex.hexlove.casting.HexloveMishaps
import io.github.zallenex.hexlove.casting.InfatuationSpellAction
import io.github.zallenex.hexlove.casting.MediaCosts
import io.github.zallenex.hexlove.charm.BreedingSupport

import net.minecraft.class_1297
import net.minecraft.class_1429
import net.minecraft.class_2398

/**
 * Stirs an animal into seeking a mate, as decided by [AnimalPassionPlanner].
 *
 * Targets the planner refuses, or heartbroken animals, are left untouched.
 */
object OpAnimalPassion : InfatuationSpellAction {
    override val argc: Int = 1

    override fun execute(args: List<Iota>, env: CastingEnvironment): SpellAction.Result =
        ActionGuard.guard("animal_passion") {
            val target = args.getEntity(0, argc)
            env.assertEntityInRange(target)

            val facts = BreedingSupport.facts(target)
            // The fourth argument is the target's method_5618 value when it is a class_1429 and 0
            // for any other entity.
            val plan = AnimalPassionPlanner.plan(
                facts.breedCategory,
                facts.heartbroken,
                facts.isBaby,
                (target as? class_1429)?.method_5618() ?: 0,
            )
            // Only REFUSE stops the spell here; every other plan is priced and goes on to cast.
            if (plan == PassionPlan.REFUSE) throw HexloveMishaps.immune(target)

            SpellAction.Result(
                Spell(target, plan),
                MediaCosts.animalPassion(),
                listOf(ParticleSpray.cloud(target.method_19538().method_1031(0.0, target.method_17682() / 2.0, 0.0), 1.0)),
            )
        }

    private data class Spell(val target: class_1297, val plan: PassionPlan) : RenderedSpell {
        override fun cast(env: CastingEnvironment) {
            ActionGuard.guardCast("animal_passion") {
                // Targets that are not class_1429 end the cast with no effect and no particles.
                val animal = target as? class_1429 ?: return@guardCast
                // Heartbreak is checked again at cast time, so an animal that became heartbroken
                // after planning is skipped.
                if (BondStore.isHeartbroken(animal)) return@guardCast
                when (plan) {
                    // Only SEEK_MATE calls method_6476, always with 600.
                    PassionPlan.SEEK_MATE -> animal.method_6476(600)
                    PassionPlan.REFUSE -> return@guardCast
                    else -> Unit
                }
                // Every non-REFUSE plan reaches this. It spawns 4 particles at three quarters of
                // the animal's height with 0.3 spread per axis, so an animal 1.4 tall gets them
                // 1.05 above its feet.
                env.world.method_14199(
                    class_2398.field_11201,
                    animal.method_23317(),
                    animal.method_23318() + animal.method_17682() * 0.75,
                    animal.method_23321(),
                    4,
                    0.3,
                    0.3,
                    0.3,
                    0.02,
                )
            }
        }
    }
}
