package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.registry.HexloveParticles
import net.minecraft.class_1309
import net.minecraft.class_2394
import net.minecraft.class_3218
import net.minecraft.class_3222
import java.util.WeakHashMap
import kotlin.math.cos
import kotlin.math.sin

/**
 * Wither's vampirism — the dark mirror of regeneration.
 *
 * [apply] marks a living target for [DEFAULT_TICKS] (or a given tick count) and binds it to its
 * caster. [tick] drops a mark once it expires or its target dies, and until then sprinkles
 * blood-drop particles above the target. The marks live in a [WeakHashMap] and are cleared
 * through [clear].
 */
object SpellVampirism {

    /** Default mark lifetime, in ticks. */
    const val DEFAULT_TICKS = 120
    /** Heal amount bounds. */
    const val HEAL_MIN = 2
    const val HEAL_MAX = 4

    /**
     * Mutable so [apply] can refresh the mark in place. The caster may be null.
     */
    private class Mark(var expiresAt: Long, var caster: class_3222?)

    /**
     * Mob → mark, keyed by entity so [forget] can clear it. A [WeakHashMap] keeps the mark from
     * pinning a removed mob in memory.
     */
    private val marked = WeakHashMap<class_1309, Mark>()

    /** Whether [target] still carries a live (unexpired) vampirism mark. */
    fun isMarked(target: class_1309): Boolean {
        val mark = marked[target] ?: return false
        /**
         * Strict > means a mark is no longer live on its expiry tick, the same tick [tick] removes
         * it. This check reads the mark but never removes it.
         */
        return mark.expiresAt > target.method_37908().method_8510()
    }

    /**
     * The caster responsible for [target]'s mark, or null when there isn't one — missing, expired,
     * without a caster, or the caster is no longer alive.
     */
    fun casterOf(target: class_1309): class_3222? {
        val mark = marked[target] ?: return null
        // Same expiry boundary as [isMarked].
        if (mark.expiresAt <= target.method_37908().method_8510()) return null
        val caster = mark.caster ?: return null
        if (!caster.method_5805()) return null
        return caster
    }

    /**
     * Forget any mark on [target]. A [WeakHashMap] only shrinks on garbage collection, so a dead
     * mob is removed here explicitly.
     */
    fun forget(target: class_1309) {
        marked.remove(target)
    }

    /** Per-tick upkeep: expired marks and dead targets are dropped, live marks show blood drops every 5 ticks. */
    fun tick(level: class_3218) {
        if (marked.isEmpty()) return
        val now = level.method_8510()
        // An explicit iterator so entries can be removed mid-loop without a
        // ConcurrentModificationException.
        val iter = marked.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val target = entry.key
            val mark = entry.value
            // Pruning runs before particles, so a removed mark never draws on its last tick.
            if (mark.expiresAt <= now || !target.method_5805()) { iter.remove(); continue }
            // Particles only; the mark deals no damage here.
            if (target.method_37908() === level && now % 5L == 0L) {
                // Gives 1 or 2 drops when method_43048(2) returns 0 or 1. Marks whose target is in
                // another level are kept but draw nothing here.
                val drops = 1 + level.field_9229.method_43048(2)
                val yBase = target.method_23318() + target.method_17682() + 0.2
                for (i in 0 until drops) {
                    val ang = level.field_9229.method_43058() * Math.PI * 2
                    // If method_43058 is in [0, 1), the offset is 0.25 to 0.85 of this value. For
                    // example, 0.6 gives 0.15 to 0.51.
                    val push = target.method_17681() * (0.25 + level.field_9229.method_43058() * 0.6)
                    // A random angle puts each drop on a circle of radius push around the target.
                    val dx = target.method_23317() + cos(ang) * push
                    val dz = target.method_23321() + sin(ang) * push
                    // Count 1 with zero spread and speed puts each drop exactly at the computed
                    // spot.
                    level.method_14199(
                        HexloveParticles.WITHER_BLOOD_DROP.value as class_2394,
                        dx, yBase + level.field_9229.method_43058() * 0.35, dz,
                        1, 0.0, 0.0, 0.0, 0.0,
                    )
                }
            }
        }
    }

    /** Mark [target] (refreshing rather than stacking; [caster] re-bound when given). */
    fun apply(caster: class_3222?, target: class_1309, ticks: Int = DEFAULT_TICKS) {
        // Expiry is an absolute game time, e.g. applied at 1000 with the default 120 lasts until
        // 1120. A zero or negative count makes a mark that is already expired.
        val until = target.method_37908().method_8510() + ticks
        val existing = marked[target]
        if (existing != null) {
            // A refresh only ever extends. A shorter re-apply leaves the longer expiry in place.
            if (until > existing.expiresAt) existing.expiresAt = until
            // A null caster keeps the existing binding instead of clearing it.
            if (caster != null) existing.caster = caster
        } else marked[target] = Mark(until, caster)
    }

    /** Drop every mark. */
    fun clear() {
        marked.clear()
    }
}
