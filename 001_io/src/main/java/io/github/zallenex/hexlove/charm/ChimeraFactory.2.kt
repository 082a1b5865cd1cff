package io.github.zallenex.hexlove.charm

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.block.AmethystHeartManager
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.entity.Chimera
import io.github.zallenex.hexlove.registry.HexloveEntities

import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1320
import net.minecraft.class_1429
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_5134

/**
 * Creates chimeras from two parent animals.
 */
object ChimeraFactory {
    /** Average of two values clamped into `[0.001, cap]`. */
    fun blend(a: Double, b: Double, cap: Double): Double =
        ((a + b) / 2.0).coerceIn(0.001, cap.coerceAtLeast(0.001))

    /**
     * Attempt a chimera birth from `a` and `b`. Returns how many were born (0 or 1).
     * Both parents always pay the breeding cooldown whether or not the roll succeeded.
     */
    fun breed(level: class_3218, a: class_1429, b: class_1429, plan: BreedPlan, chance: Double? = null): Int {
        val cfg = HexloveServerConfig.config.breeding
        // Cooldown is paid before the roll, so a failed roll or a failed spawn still costs both
        // parents.
        BreedingExecutor.applyCooldown(a, plan)
        BreedingExecutor.applyCooldown(b, plan)

        // An explicit chance overrides the configured one. A roll above it fails with a small
        // particle puff and no birth.
        if (level.field_9229.method_43058() > (chance ?: cfg.chimeraChance)) {
            level.method_14199(
                class_2398.field_11251, a.method_23317(), a.method_23318() + a.method_17682() * 0.75, a.method_23321(),
                8, 0.3, 0.3, 0.3, 0.01,
            )
            return 0
        }

        // A creation error is logged with both parents' names and counts as no birth. The
        // cooldowns already applied stay.
        val chimera = try {
            (HexloveEntities.CHIMERA.value as class_1299<Chimera>).method_5883(level)
        } catch (t: Throwable) {
            Hexlove.LOGGER.error(
                "Failed to create a chimera from {} and {}",
                a.method_5864().method_5897().string,
                b.method_5864().method_5897().string,
                t,
            )
            null
        } ?: return 0

        chimera.method_7217(true)
        chimera.method_5808(a.method_23317(), a.method_23318(), a.method_23321(), a.method_36454(), 0.0f)
        chimera.initializeFromParents(a, b, cfg.chimeraMaxSize, cfg.chimeraMaxHealth, cfg.chimeraSizeNoise, cfg.chimeraHealthNoise, level.field_9229)
        // Base values are averaged, then clamped to each cap. For example, parents at 0.3 and 0.25
        // give 0.275, which is under the 2.0 cap.
        average(chimera, class_5134.field_23719, a, b, 2.0)
        average(chimera, class_5134.field_23721, a, b, 64.0)
        chimera.method_6033(chimera.method_6063())
        level.method_30771(chimera)

        HexloveAdvancements.grantNearby(level, chimera.method_19538(), "spawn_chimera")
        AmethystHeartManager.onAnimalBred(level, a, b)
        BreedingExecutor.hearts(level, a)
        BreedingExecutor.hearts(level, b)
        return 1
    }

    /** Sets the child's base value of [attribute] to the blended base values of both parents. */
    private fun average(child: class_1308, attribute: class_1320, a: class_1429, b: class_1429, cap: Double) {
        // If the child or either parent lacks the attribute, the child keeps its default value.
        val instance = child.method_5996(attribute) ?: return
        val left = a.method_5996(attribute)?.method_6201() ?: return
        val right = b.method_5996(attribute)?.method_6201() ?: return
        instance.method_6192(blend(left, right, cap))
    }
}
