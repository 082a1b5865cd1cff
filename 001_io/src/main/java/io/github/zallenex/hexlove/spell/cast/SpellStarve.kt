/*
 * Marks living entities as starved until a game time and removes their regeneration effect on
 * apply and on every tick while the mark lasts. For players, tick also sets saturation to zero and
 * caps food level at NO_REGEN_FOOD. Every tenth tick it spawns a few particles at about 70% of the
 * target's height.
 */
package io.github.zallenex.hexlove.spell.cast

import java.util.WeakHashMap
import net.minecraft.class_1294
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_2398
import net.minecraft.class_3218

object SpellStarve {

    private val marked = WeakHashMap<class_1309, Long>()

    private const val NO_REGEN_FOOD = 17

    fun apply(target: class_1309, ticks: Int) {
        val until = target.method_37908().method_8510() + ticks
        // Keeping the later end time means a shorter reapply never cuts an existing mark. For
        // example, a target marked until 500 that gets a new end of 420 stays at 500.
        marked[target] = maxOf(marked[target] ?: 0L, until)

        target.method_6016(class_1294.field_5924)
    }

    fun tick(level: class_3218) {
        if (marked.isEmpty()) return
        val now = level.method_8510()
        val iter = marked.entries.iterator()
        while (iter.hasNext()) {
            val (target, until) = iter.next()
            // Expired or dead entries are removed by whichever level calls tick, before the
            // same-level filter.
            if (until <= now || !target.method_5805()) {
                iter.remove()
                continue
            }
            if (target.method_37908() !== level) continue

            target.method_6016(class_1294.field_5924)

            if (target is class_1657) {
                val food = target.method_7344()
                food.method_7581(0f)
                if (food.method_7586() > NO_REGEN_FOOD) {
                    food.method_7580(NO_REGEN_FOOD)
                }
            }

            if (now % 10L == 0L) {
                level.method_14199(
                    class_2398.field_22247,
                    target.method_23317(), target.method_23318() + target.method_17682() * 0.7, target.method_23321(),
                    3, 0.25, 0.25, 0.25, 0.0
                )
            }
        }
    }

    fun clear() {
        marked.clear()
    }
}
