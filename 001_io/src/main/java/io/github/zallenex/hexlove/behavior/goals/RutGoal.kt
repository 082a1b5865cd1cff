/*
 * Drives the mob to pick the nearest living entity that passes the company check and is not yet
 * spent, walk to it and stay in contact for 30 ticks. It then damages that entity, applies a
 * humiliation effect and may breed a chimera. The set of spent ids lasts across partners within
 * one run and is cleared on stop, so each partner is chosen at most once per run. Tick chains
 * partners by choosing the next one right after finishing one.
 */
package io.github.zallenex.hexlove.behavior.goals

import io.github.zallenex.hexlove.charm.BreedPlan
import io.github.zallenex.hexlove.charm.ChimeraFactory
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.registry.HexloveEffects
import io.github.zallenex.hexlove.soul.ProjectileTheme
import java.util.EnumSet
import java.util.UUID
import net.minecraft.class_1293
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_1429
import net.minecraft.class_2398
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_7923

/**
 * Seeks out the nearest company, presses against it for [PRESS_TICKS] ticks, then wounds
 * it and afflicts it with humiliation. Two grazer animals of different species may also
 * produce a chimera. Each partner is used once per run of the goal.
 */
class RutGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var partner: class_1309? = null
    private var pressTicks = 0
    /**
     * UUIDs of partners already finished in this run. The choose step skips them, and stop empties
     * the set.
     */
    private val spent = HashSet<UUID>()

    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) {
                EnumSet.of(class_1352.class_4134.field_18406)
            } else {
                EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
            }
        )
    }

    override fun method_6264(): Boolean {
        partner = choose()
        return partner != null
    }

    override fun method_6266(): Boolean {
        val p = partner ?: return false
        // Once no unspent partner remains after a finish, partner is null and this returns false,
        // ending the run.
        return isCompany(mob, p)
    }

    override fun method_6270() {
        partner = null
        pressTicks = 0
        spent.clear()
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val mate = partner ?: return
        mob.method_5988().method_6226(mate, 30f, 30f)
        val reach = mob.method_17681() + mate.method_17681()
        // Beyond touch distance (the sum of widths, squared) the mob pursues and the press count
        // restarts, so all 30 ticks must be spent in unbroken contact.
        if (mob.method_5858(mate) > reach * reach) {
            mob.pursue(mate, 1.15)
            pressTicks = 0
            return
        }

        mob.method_5942().method_6340()
        pressTicks += 1
        // Off a server level the press count still grows, but nothing after this line runs, so
        // nothing is finished.
        val level = mob.method_37908() as? class_3218 ?: return

        // Hearts rise every few ticks while pressing.
        if (pressTicks % 6 == 0) {
            // Checked modulo 6, hearts appear on press ticks 6, 12, 18, 24 and 30.
            level.method_14199(
                class_2398.field_11201,
                mate.method_23317(), mate.method_23318() + mate.method_17682() * 0.9, mate.method_23321(),
                2, 0.3, 0.2, 0.3, 0.0,
            )
        }
        if (pressTicks < PRESS_TICKS) return

        // Consummate, mark the mate as spent and move on.
        consummate(level, mate)
        // Recorded after consummate so that the choose call just below cannot return the same
        // mate.
        spent += mate.method_5667()
        pressTicks = 0
        partner = choose() // Look for the next unspent partner.
    }

    private fun consummate(level: class_3218, mate: class_1309) {
        // Deals 2 damage from a level damage source, then applies humiliation for 600 ticks at
        // amplifier 0.
        mate.method_5643(level.method_48963().method_48831(), NUZZLE_DAMAGE)
        mate.method_6092(class_1293(HexloveEffects.HUMILIATION.value, HUMILIATION_TICKS, 0))
        level.method_14199(
            class_2398.field_11201,
            mate.method_23317(), mate.method_23318() + mate.method_17682() * 0.9, mate.method_23321(),
            10, 0.4, 0.35, 0.4, 0.02,
        )
        tryChimera(level, mate)
    }

    private fun tryChimera(level: class_3218, mate: class_1309) {
        // Only grazer animals of different species.
        if (mob !is class_1429 || mate !is class_1429) return
        // Animals of the same entity type stop here. Both must also map to the grazer theme by
        // their registry path.
        if (mob.method_5864() == mate.method_5864()) return
        if (!isGrazer(mob) || !isGrazer(mate)) return
        // Passes one offspring and the configured breeding cooldown, with a chance of 0.8.
        val plan = BreedPlan(offspring = 1, cooldownTicks = HexloveServerConfig.config.breeding.breedCooldownTicks)
        ChimeraFactory.breed(level, mob, mate, plan, CHIMERA_CHANCE)
    }

    private fun isGrazer(animal: class_1429): Boolean {
        // Looks up the entity type's registry id and passes only its path, without the namespace,
        // to the theme lookup.
        val id: class_2960 = class_7923.field_41177.method_10221(animal.method_5864())
        return ProjectileTheme.forEntityPath(id.method_12832()) == ProjectileTheme.GRAZER
    }

    private fun choose(): class_1309? {
        val level = mob.method_37908()
        val box = mob.method_5829().method_1014(RADIUS)
        // Gathers living entities in the bounding box grown by 14 on each side and keeps unspent
        // company. It returns the one with the smallest squared distance, or null if none qualify.
        return level.method_8390(class_1309::class.java, box) {
            isCompany(mob, it) && it.method_5667() !in spent
        }.minByOrNull { it.method_5858(mob) }
    }

    private companion object {
        const val RADIUS = 14.0
        const val SPEED = 1.15
        const val PRESS_TICKS = 30 // 1.5 seconds of pressing.
        const val NUZZLE_DAMAGE = 2f
        const val HUMILIATION_TICKS = 600
        const val CHIMERA_CHANCE = 0.8
    }
}
