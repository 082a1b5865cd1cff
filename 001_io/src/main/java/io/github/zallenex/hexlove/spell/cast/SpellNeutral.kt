package io.github.zallenex.hexlove.spell.cast

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_238
import net.minecraft.class_3218
import java.util.WeakHashMap

/**
 * Server-side registry of "neutral" living entities. While an entity is marked, [tick]
 * clears its own target (if it is a mob) and the target of every nearby mob that is
 * targeting it.
 *
 * Expiry is measured against the game time of the level passed to [tick]; entries are
 * only swept while the entity is in that level.
 */
object SpellNeutral {
    /** Entity -> expiry gameTime (exclusive). */
    private val neutral: WeakHashMap<class_1309, Long> = WeakHashMap()

    fun apply(target: class_1309, ticks: Int) {
        val level = target.method_37908()
        // Expiry is exclusive. At game time 100 with ticks = 20, until is 120, so the entity is
        // neutral through 119.
        val until = level.method_8510() + ticks
        val old = neutral[target] ?: 0L
        // maxOf keeps the later expiry, so a shorter reapply never cuts an existing mark short.
        neutral[target] = maxOf(old, until)
    }

    /** True if the target is currently marked neutral. Callers can skip target-picking. */
    fun isNeutral(target: class_1309): Boolean {
        val until = neutral[target] ?: return false
        // This compares against the entity's own level time, so an expired entry reads false even
        // before the sweep removes it.
        return until > target.method_37908().method_8510()
    }

    /** Server-per-tick sweeper. Clears expired marks and drops targets on marked entities. */
    fun tick(level: class_3218) {
        if (neutral.isEmpty()) return
        val now = level.method_8510()
        val iter = neutral.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val target = entry.key
            val until = entry.value
            // Expired or dead entries are removed whichever level is being ticked. iter.remove
            // keeps the iteration valid while removing.
            if (until <= now || !target.method_5805()) {
                // Duration elapsed / entity dead.
                iter.remove()
                continue
            }
            // Live entries in other levels are left for that level's tick.
            if (target.method_37908() != level) continue
            // Clear any target on this mob.
            if (target is class_1308) {
                target.method_5980(null)
            }
            // Sweep every nearby mob that currently targets us and drop its target.
            val box = class_238.method_30048(
                target.method_19538(), 32.0, 32.0, 32.0
            )
            // Searches a 32-wide box on each axis around the target, leaving out the target
            // itself.
            val nearby = level.method_8390(
                class_1308::class.java,
                box
            ) { it != target && it.method_5968() === target }
            // This runs every tick, so a mob that targets the entity again is cleared on the next
            // sweep.
            for (m in nearby) m.method_5980(null)
        }
    }

    /** Explicit clear on server reset. */
    fun clear() {
        neutral.clear()
    }
}
