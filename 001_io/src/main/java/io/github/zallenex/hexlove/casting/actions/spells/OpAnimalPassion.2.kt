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
 * Animal Passion: makes a breedable adult animal seek a mate and shows love hearts around it.
 * Animals the planner refuses are immune.
 */
object OpAnimalPassion : InfatuationSpellAction {
    override val argc = 1

    override fun execute(args: List<Iota>, env: CastingEnvironment): SpellAction.Result =
        ActionGuard.guard("animal_passion") {
            val animal = args.getEntity(0, argc)
            env.assertEntityInRange(animal)

            val f = BreedingSupport.facts(animal)
            val plan = AnimalPassionPlanner.plan(
                f.breedCategory,
                f.heartbroken,
                f.isBaby,
                (animal as? class_1429)?.method_5618() ?: 0,
            )
            // Refusal throws before any cost, spell or particles are built for an immune animal.
            if (plan == PassionPlan.REFUSE) throw HexloveMishaps.immune(animal)

            val cost = MediaCosts.animalPassion()
            // The cloud is raised by half of method_17682(); for example, 1.4 puts it 0.7 up.
            val center = animal.method_19538().method_1031(0.0, animal.method_17682() / 2.0, 0.0)
            SpellAction.Result(
                Spell(animal, plan),
                cost,
                listOf(ParticleSpray.cloud(center, 1.0)),
            )
        }

    private data class Spell(val target: class_1297, val plan: PassionPlan) : RenderedSpell {
        override fun cast(env: CastingEnvironment) {
            ActionGuard.guardCast("animal_passion") {
                // A target that is not a class_1429 ends the cast silently, with no effect or
                // particles.
                val animal = target as? class_1429 ?: return@guardCast
                // The animal may have become heartbroken since the spell was planned.
                if (BondStore.isHeartbroken(animal)) return@guardCast
                when (plan) {
                    PassionPlan.SEEK_MATE -> animal.method_6476(600)
                    // execute already throws on REFUSE, but this still ends the cast without
                    // particles.
                    PassionPlan.REFUSE -> return@guardCast
                    else -> {}
                }
                env.world.method_14199(
                    class_2398.field_11201, animal.method_23317(), animal.method_23318() + animal.method_17682() * 0.75,
                    animal.method_23321(), 4, 0.3, 0.3, 0.3, 0.02,
                )
            }
        }
    }
}
