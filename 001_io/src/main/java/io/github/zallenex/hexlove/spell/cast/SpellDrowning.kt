package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.registry.HexloveParticles

import java.util.WeakHashMap

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_2394
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * Drowning status: each affected entity emits a few rain drops above its head every tick
 * and suffers 1.5–2 damage every second while the marker is active (drowning damage for
 * players, magic damage otherwise). Players also have their air supply reset to 0 every tick.
 */
object SpellDrowning {

    /**
     * 60 ticks, which is three seconds.
     */
    const val DEFAULT_TICKS = 20 * 3

    private const val TICK_STEP = 20
    private const val AMOUNT_MIN = 1.5f
    private const val AMOUNT_MAX = 2.0f

    private class Mark(
        val caster: class_3222,
        val baseAmount: Float,
        var expiresAt: Long,
    )

    private val marked = WeakHashMap<class_1309, Mark>()

    fun apply(caster: class_3222, target: class_1309, ticks: Int = DEFAULT_TICKS, amountPerHit: Float = AMOUNT_MIN) {
        val until = target.method_37908().method_8510() + ticks
        val existing = marked[target]
        if (existing != null) {
            // Reapplying only extends the timer. The caster and amount stay from the first
            // application, and the air reset does not repeat.
            existing.expiresAt = kotlin.math.max(existing.expiresAt, until)
            return
        }
        marked[target] = Mark(caster, amountPerHit, until)
        // Reset the target's air supply so the submerged state immediately bites.
        target.method_5855(0)
    }

    fun tick(level: class_3218) {
        if (marked.isEmpty()) return
        val now = level.method_8510()
        val iter = marked.entries.iterator()
        while (iter.hasNext()) {
            val (target, mark) = iter.next()
            // Expired or dead targets are dropped before the level filter, in whichever level
            // ticks first.
            if (mark.expiresAt <= now || !target.method_5805()) {
                iter.remove()
                continue
            }
            if (target.method_37908() != level) continue

            // Players also feel the drowning through their air gauge regardless of water.
            if (target is class_1657) target.method_5855(0)

            spawnHeadRain(level, target)
            // Hits fall on game times divisible by 20 rather than on a timer started at
            // application, so the first hit comes within 20 ticks of applying.
            if (now % TICK_STEP == 0L) applyDrownTick(level, target, mark)
        }
    }

    private fun spawnHeadRain(level: class_3218, target: class_1309) {
        val rng = level.field_9229
        val count = 2 + rng.method_43048(3) // 2–4 drops per tick
        val topY = target.method_23318() + target.method_17682() + 0.1
        // Drops spread up to 0.45 of the width plus 0.05 on either side of the centre.
        val spreadXZ = target.method_17681() * 0.45 + 0.05
        repeat(count) {
            val ox = (rng.method_43058() - 0.5) * 2.0 * spreadXZ
            val oz = (rng.method_43058() - 0.5) * 2.0 * spreadXZ
            level.method_14199(
                HexloveParticles.DROWNING_DROP.value as class_2394,
                target.method_23317() + ox, topY, target.method_23321() + oz,
                1,
                0.0, -0.02, 0.0, 0.02,
            )
        }
    }

    private fun applyDrownTick(level: class_3218, target: class_1309, mark: Mark) {
        // Bubbles on the affected body.
        level.method_14199(
            class_2398.field_11247 as class_2394,
            target.method_23317(), target.method_23318() + target.method_17682() * 0.85, target.method_23321(),
            5, 0.2, 0.15, 0.2, 0.02,
        )
        val source = if (target is class_1657) {
            level.method_48963().method_48824()
        } else {
            level.method_48963().method_48831()
        }
        // The amount is uniform from 1.5 up to 2.0 per hit.
        val amount = AMOUNT_MIN + (AMOUNT_MAX - AMOUNT_MIN) * level.field_9229.method_43057()
        target.method_5643(source, amount)
    }

    fun isDrowning(target: class_1309): Boolean {
        val mark = marked[target] ?: return false
        return mark.expiresAt > target.method_37908().method_8510()
    }

    fun clear() {
        marked.clear()
    }
}
