/*
 * Tracks one bleed per living target in a weak map: apply creates or replaces the entry, and tick
 * counts each entry down and deals periodic damage. tick only advances entries whose target is in
 * the level it is given, so a target elsewhere keeps its remaining time. clear drops every entry
 * at once.
 */
package io.github.zallenex.hexlove.spell.cast

import java.util.UUID
import java.util.WeakHashMap

import kotlin.math.max

import net.minecraft.class_1309
import net.minecraft.class_2394
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * Targets take damage every [intervalTicks] for [totalTicks], with red hit particles when [red] is set.
 */
object SpellBleed {

    /**
     * Only ticksLeft changes after creation; tick decrements it in place, while the other fields
     * come from the latest apply.
     */
    private data class Bleed(
        val casterId: UUID,
        var ticksLeft: Int,
        val intervalTicks: Int,
        val amountPerTick: Float,
        val red: Boolean,
    )

    /**
     * Weak keys let an entry disappear once nothing else references the target.
     */
    private val bleeds = WeakHashMap<class_1309, Bleed>()

    fun apply(caster: class_3222, target: class_1309, totalTicks: Int, intervalTicks: Int, amountPerTick: Float, red: Boolean = true) {
        val existing = bleeds[target]
        /**
         * Reapplying keeps the longer remaining time but takes caster, interval, amount and red
         * from the new call; existing 30 with totalTicks 20 stays 30.
         */
        val newTicks = if (existing != null) max(existing.ticksLeft, totalTicks) else totalTicks
        bleeds[target] = Bleed(
            casterId = caster.method_5667(),
            ticksLeft = newTicks,
            intervalTicks = intervalTicks,
            amountPerTick = amountPerTick,
            red = red,
        )
    }

    fun tick(level: class_3218) {
        if (bleeds.isEmpty()) return
        val iter = bleeds.entries.iterator()
        while (iter.hasNext()) {
            val (target, bleed) = iter.next()
            if (!target.method_5805()) {
                iter.remove()
                continue
            }
            // Skipped without a decrement, so the countdown pauses here.
            if (target.method_37908() != level) continue
            bleed.ticksLeft -= 1
            // The decrement comes first, so the last tick never hits: totalTicks 60 and
            // intervalTicks 20 hit at 40 and 20 only.
            if (bleed.ticksLeft <= 0) {
                iter.remove()
                continue
            }
            // intervalTicks is the modulus here, so it must be positive.
            if (bleed.ticksLeft % bleed.intervalTicks == 0) {
                // If the caster id gives null, the fallback source carries no attacker.
                val caster = level.method_8503().method_3760().method_14602(bleed.casterId)
                val source = if (caster != null) {
                    caster.method_48923().method_48815(caster, caster)
                } else {
                    target.method_48923().method_48831()
                }
                target.method_5643(source, bleed.amountPerTick)
                if (bleed.red) {
                    level.method_14199(
                        class_2398.field_11209 as class_2394,
                        target.method_23317(), target.method_23318() + target.method_17682() * 0.55, target.method_23321(),
                        3, 0.15, 0.15, 0.15, 0.03,
                    )
                }
            }
        }
    }

    fun clear() = bleeds.clear()
}
