/*
 * Keeps a weak map of marks, each holding an absolute expiry time and an optional caster, set by
 * apply and pruned by tick. isDesiccated and casterOf check expiry themselves, since expired marks
 * stay until tick removes them. bonusFor turns an incoming hit into extra damage by source kind.
 * applyBonusDamage takes that value and schedules a combined hit one tick later through
 * SpellSchedule. While it runs, the target is flagged in applyingBonus so bonusFor yields 0 for
 * it. tick also sends crack particles every 5 ticks.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.registry.HexloveParticles

import java.util.WeakHashMap

import kotlin.math.cos
import kotlin.math.sin

import net.minecraft.class_1282
import net.minecraft.class_1309
import net.minecraft.class_2394
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_8103
import net.minecraft.class_8111

/**
 * Marks an entity as Desiccated. While marked:
 *  - the entity emits "cracking" particles above its head every few ticks
 *  - taking fire damage or physical damage deals +[FIRE_BONUS] / +[PHYSICAL_BONUS]
 *    extra damage
 *
 * The bonus damage is applied one tick after the source hit.
 */
object SpellDesiccation {

    /**
     * 120 ticks.
     */
    const val DEFAULT_TICKS = 20 * 6
    /**
     * Fractions of the incoming amount: a 10-damage fire hit gives 2.5, and a physical one gives
     * 1.0.
     */
    const val FIRE_BONUS = 0.25
    const val PHYSICAL_BONUS = 0.10

    /**
     * Mutable so a repeat apply can extend expiry or replace the caster.
     */
    private class Mark(var expiresAt: Long, var caster: class_3222?)

    private val marked = WeakHashMap<class_1309, Mark>()

    fun apply(caster: class_3222?, target: class_1309, ticks: Int = DEFAULT_TICKS) {
        val until = target.method_37908().method_8510() + ticks
        val existing = marked[target]
        if (existing != null) {
            // A shorter repeat leaves expiry unchanged, but a non-null caster still replaces the
            // stored one.
            if (until > existing.expiresAt) existing.expiresAt = until
            if (caster != null) existing.caster = caster
        } else {
            marked[target] = Mark(until, caster)
        }
    }

    fun isDesiccated(target: class_1309): Boolean {
        val mark = marked[target] ?: return false
        return mark.expiresAt > target.method_37908().method_8510()
    }

    fun casterOf(target: class_1309): class_3222? {
        val mark = marked[target] ?: return null
        if (mark.expiresAt <= target.method_37908().method_8510()) return null
        val c = mark.caster ?: return null
        // A caster whose method_5805 is false yields null, as does a mark with no caster.
        return if (c.method_5805()) c else null
    }

    fun forget(target: class_1309) {
        // Removes the mark at once, whatever its expiry.
        marked.remove(target)
    }

    /**
     * Amount of bonus damage to deal for an incoming hit, or 0 if the target is not
     * desiccated or the source is not a supported kind.
     */
    fun bonusFor(target: class_1309, source: class_1282, amount: Float): Float {
        if (amount <= 0f) return 0f
        val mark = marked[target] ?: return 0f
        if (mark.expiresAt <= target.method_37908().method_8510()) return 0f
        // Returns 0 for the hit that applyBonusDamage itself deals, so it gains no further bonus
        // if it passes through here.
        if (applyingBonus[target] == true) return 0f
        return when {
            // The fire tag is tested first, so a fire source gets the fire bonus even if it would
            // also match the exclusions below.
            source.method_48789(class_8103.field_42246) -> (amount * FIRE_BONUS).toFloat()
            // These damage type keys and the tags below give no bonus; anything else gets 10%, so
            // 8 incoming adds 0.8.
            source.method_49708(class_8111.field_42349) ||
                source.method_49708(class_8111.field_42329) ||
                source.method_49708(class_8111.field_42330) ||
                source.method_49708(class_8111.field_42350) ||
                source.method_49708(class_8111.field_42327) ||
                source.method_49708(class_8111.field_42351) ||
                source.method_49708(class_8111.field_42333) -> 0f
            source.method_48789(class_8103.field_42249) ||
                source.method_48789(class_8103.field_42252) ||
                source.method_48789(class_8103.field_42250) ||
                source.method_48789(class_8103.field_42251) ||
                source.method_48789(class_8103.field_42253) -> 0f
            // Treat any other source as "physical"
            else -> (amount * PHYSICAL_BONUS).toFloat()
        }
    }

    /**
     * Deals the incoming damage plus the bonus as a new hit on the next tick.
     */
    fun applyBonusDamage(target: class_1309, source: class_1282, incoming: Float, bonus: Float) {
        // Zero or negative bonus or incoming schedules nothing.
        if (bonus <= 0f || incoming <= 0f) return
        // Only a server level can schedule the hit; otherwise nothing happens.
        val level = target.method_37908() as? class_3218 ?: return
        // The new hit is incoming plus bonus, not the bonus alone: incoming 10 and bonus 1 deal 11
        // one tick later.
        SpellSchedule.scheduleTask(level, 1) { _ ->
            if (!target.method_5805()) return@scheduleTask
            // finally clears the flag even if method_5643 throws, so later hits still get bonuses.
            applyingBonus[target] = true
            try {
                target.method_5643(source, incoming + bonus)
            } finally {
                applyingBonus.remove(target)
            }
        }
    }

    private val applyingBonus = WeakHashMap<class_1309, Boolean>()

    fun tick(level: class_3218) {
        if (marked.isEmpty()) return
        val now = level.method_8510()
        val iter = marked.entries.iterator()
        while (iter.hasNext()) {
            val (target, mark) = iter.next()
            // Expired or method_5805-false targets are removed before the level filter.
            if (mark.expiresAt <= now || !target.method_5805()) {
                iter.remove()
                continue
            }
            if (target.method_37908() != level) continue
            // Crack particles above the head, throttled.
            if (now % 5L == 0L) {
                val topY = target.method_23318() + target.method_17682() + 0.2
                val n = 3
                repeat(n) {
                    val angle = level.field_9229.method_43058() * Math.PI * 2
                    val radius = target.method_17681() * (0.35 + level.field_9229.method_43058() * 0.75)
                    level.method_14199(
                        HexloveParticles.DESICCATION_CRACK.value as class_2394,
                        target.method_23317() + cos(angle) * radius,
                        topY + level.field_9229.method_43058() * 0.5,
                        target.method_23321() + sin(angle) * radius,
                        1,
                        0.0, 0.0, 0.0, 0.0,
                    )
                }
            }
        }
    }

    /**
     * Drops every mark, with no particles or damage.
     */
    fun clear() = marked.clear()
}
