package io.github.zallenex.hexlove.spell.cast

import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_3218
import java.util.WeakHashMap

/**
 * Pacify: a pacified mob may only target its most recent attacker. Bosses are immune; see
 * [BOSS_TYPES]. Retaliation still works, since the recent attacker stays a legal target.
 *
 * Two hooks lock in the effect:
 *  - [allowsTarget] returns false for every candidate that is not the mob's recent attacker.
 *  - [tick] re-asserts the invariant every level tick: if the mob's current target is not
 *    the recent attacker, clear it.
 */
object SpellPacify {
    /** mob → expiry tick. Weak keys so entities that are gone drop out on their own. */
    private val pacified: WeakHashMap<class_1309, Long> = WeakHashMap()

    /** Entity types that Pacify never applies to. */
    private val BOSS_TYPES: Set<class_1299<*>> = setOf(
        class_1299.field_6116,
        class_1299.field_6119,
        class_1299.field_38095,
        class_1299.field_6086,
    )

    /** False for boss types. */
    fun canPacify(target: class_1309): Boolean = target.method_5864() !in BOSS_TYPES

    /**
     * Boss types are skipped. Expiry is stored as absolute level time: a 100-tick cast at time
     * 1000 stores 1100, unless an existing entry already runs later.
     */
    fun apply(target: class_1309, ticks: Int) {
        if (!canPacify(target)) return
        val now = target.method_37908().method_8510()
        val until = now + ticks
        // Don't shorten an existing effect.
        val existing = pacified[target] ?: 0L
        pacified[target] = maxOf(existing, until)
        if (target is class_1308) {
            // Clear any current target that fails the pacify check so we don't need to wait
            // for the next tick for the effect to snap in.
            val recent = target.method_6065()
            if (target.method_5968() != null && target.method_5968() != recent) target.method_5980(null)
        }
    }

    /**
     * Returns false for a missing entry and for an expired entry that tick has not yet removed.
     */
    fun isPacified(target: class_1309): Boolean {
        val until = pacified[target] ?: return false
        return until > target.method_37908().method_8510()
    }

    /**
     * Returns true iff the candidate is allowed to be this mob's target right now, i.e. it is
     * the mob's most recent attacker.
     */
    fun allowsTarget(mob: class_1308, candidate: class_1309): Boolean {
        val recent = mob.method_6065() ?: return false   // no recent attacker → no legal target
        return candidate === recent
    }

    fun release(target: class_1309) { pacified.remove(target) }

    /** Per-tick: reassert target belongs to recent attacker; drop entry on expiry. */
    fun tick(level: class_3218) {
        if (pacified.isEmpty()) return
        val now = level.method_8510()
        val iter = pacified.entries.iterator()
        while (iter.hasNext()) {
            val (target, until) = iter.next()
            // Expired and dead entries are removed before the level check, so they are dropped
            // whichever level ticks first. Removing through the iterator keeps the map walk valid.
            if (until <= now || !target.method_5805()) { iter.remove(); continue }
            // Entries from other levels are left for that level's own tick call.
            if (target.method_37908() !== level) continue
            if (target is class_1308) {
                val recent = target.method_6065()
                if (target.method_5968() != null && target.method_5968() !== recent) target.method_5980(null)
            }
        }
    }

    /**
     * Drops every pacify entry at once.
     */
    fun clear() { pacified.clear() }
}
