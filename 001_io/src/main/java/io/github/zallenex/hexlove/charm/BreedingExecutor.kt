package io.github.zallenex.hexlove.charm

import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1429
import net.minecraft.class_2398
import net.minecraft.class_3218

/** Carries out a breeding that a charm, a courtship or a fit decided on. */
object BreedingExecutor {
    /** A puff of hearts over [entity]. */
    fun hearts(level: class_3218, entity: class_1297) {
        level.method_14199(
            class_2398.field_11201,
            entity.method_23317(), entity.method_23318() + entity.method_17682() * 0.75, entity.method_23321(),
            5, 0.3, 0.3, 0.3, 0.02,
        )
    }

    /** Ends [animal]'s love and holds it from breeding for the plan's cooldown. */
    fun applyCooldown(animal: class_1429, plan: BreedPlan) {
        animal.method_6477()
        animal.method_5614(plan.cooldownTicks)
    }

    /** Breeds [a] with [b] as vanilla does, once per offspring of [plan], then sets both cooldowns. */
    fun breedAnimals(level: class_3218, a: class_1429, b: class_1429, plan: BreedPlan) {
        repeat(plan.offspring) { a.method_24650(level, b) }
        applyCooldown(a, plan)
        applyCooldown(b, plan)
        hearts(level, a)
        hearts(level, b)
    }

    /** Spawns the plan's offspring of [a]'s kind as babies between the two undead parents. */
    fun breedUndead(level: class_3218, a: class_1297, b: class_1309, plan: BreedPlan) {
        val x = (a.method_23317() + b.method_23317()) / 2
        val y = (a.method_23318() + b.method_23318()) / 2
        val z = (a.method_23321() + b.method_23321()) / 2
        repeat(plan.offspring) {
            val child = a.method_5864().method_5883(level) as? class_1308 ?: return@repeat
            child.method_7217(true)
            child.method_5808(x, y, z, a.method_36454(), 0f)
            level.method_30771(child)
        }
        hearts(level, a)
        hearts(level, b)
    }
}
