package io.github.zallenex.hexlove.charm

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.block.AmethystHeartManager
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.entity.Chimera
import io.github.zallenex.hexlove.registry.HexloveEntities

import net.minecraft.class_1308
import net.minecraft.class_1320
import net.minecraft.class_1429
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_5134

/**
 * Assembles new chimeras from a confirmed breeding pair.
 * Creates chimeras from two parent animals.
 */
object ChimeraFactory {
    /**
     * The mean of both parents, clamped to [0.001, cap], with a cap below 0.001 raised to 0.001.
     * For example, 0.3 and 0.5 with cap 2.0 give 0.4, while 1.8 and 2.6 give 2.0.
     * Average of two values clamped into `[0.001, cap]`.
     */
    fun blend(a: Double, b: Double, cap: Double): Double =
        ((a + b) / 2.0).coerceIn(0.001, cap.coerceAtLeast(0.001))

    /**
     * Attempt a chimera birth from `a` and `b`. Returns how many were born (0 or 1).
     * Both parents always pay the breeding cooldown whether or not the roll succeeded.
     */
    fun breed(level: class_3218, a: class_1429, b: class_1429, plan: BreedPlan, chance: Double? = null): Int {
        val cfg = HexloveServerConfig.config.breeding
        // Cooldowns are applied before the chance roll, so a failed roll still spends both
        // parents.
        BreedingExecutor.applyCooldown(a, plan)
        BreedingExecutor.applyCooldown(b, plan)

        // A roll above the chance fails. A chance passed in overrides the configured
        // chimeraChance.
        if (level.field_9229.method_43058() > (chance ?: cfg.chimeraChance)) {
            level.method_14199(class_2398.field_11251, a.method_23317(), a.method_23318() + a.method_17682() * 0.75, a.method_23321(), 8, 0.3, 0.3, 0.3, 0.01)
            return 0
        }

        // A failure to create the entity is logged and handled like a failed roll, returning 0.
        // The cooldowns already applied stay.
        val child = try {
            HexloveEntities.CHIMERA.value.method_5883(level) as Chimera?
        } catch (throwable: Throwable) {
            Hexlove.LOGGER.error("Failed to create a chimera from {} and {}",
                a.method_5864().method_5897().string, b.method_5864().method_5897().string, throwable)
            null
        } ?: return 0

        child.method_7217(true)
        child.method_5808(a.method_23317(), a.method_23318(), a.method_23321(), a.method_36454(), 0F)

        child.initializeFromParents(
            a, b, cfg.chimeraMaxSize, cfg.chimeraMaxHealth, cfg.chimeraSizeNoise, cfg.chimeraHealthNoise, level.field_9229,
        )
        // Base values are averaged, then clamped to each cap. For example, parents at 0.3 and 0.25
        // give 0.275, which is under the 2.0 cap.
        average(child, class_5134.field_23719, a, b, 2.0)
        average(child, class_5134.field_23721, a, b, 64.0)
        // This runs after the attribute averaging, so the value it reads reflects the blended
        // attributes.
        child.method_6033(child.method_6063())

        level.method_30771(child)

        val pos = child.method_19538()
        HexloveAdvancements.grantNearby(level, pos, "spawn_chimera")

        AmethystHeartManager.onAnimalBred(level, a, b)

        BreedingExecutor.hearts(level, a)
        BreedingExecutor.hearts(level, b)
        // Returns the number of chimeras spawned: 1 here, and 0 on every early exit.
        return 1
    }

    /** Sets the child's base value of [attribute] to the blended base values of both parents. */
    private fun average(
        child: class_1308,
        attribute: class_1320,
        a: class_1429,
        b: class_1429,
        cap: Double,
    ) {
        // If the child or either parent lacks the attribute, the child's value is left unchanged.
        val instance = child.method_5996(attribute) ?: return
        val parentA = a.method_5996(attribute) ?: return
        val parentB = b.method_5996(attribute) ?: return
        instance.method_6192(blend(parentA.method_6201(), parentB.method_6201(), cap))
    }
}
