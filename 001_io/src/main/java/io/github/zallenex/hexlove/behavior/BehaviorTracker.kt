package io.github.zallenex.hexlove.behavior

import java.util.Collections
import java.util.WeakHashMap

import net.minecraft.class_1297
import net.minecraft.class_3218

/**
 * A weakly held set of tracked entities, with a per-level snapshot memoised for the current tick.
 * Maintains the set of currently "active" (overridden) mobs so per-tick routines don't have to
 * scan the entire level entity list every time.
 *
 * Backed by a JDK [WeakHashMap] keyed set so entities that are no longer referenced elsewhere
 * disappear without an explicit removal; `untrack` removes an entity deliberately.
 */
object BehaviorTracker {
    private val active: MutableSet<class_1297> =
        Collections.newSetFromMap(WeakHashMap<class_1297, Boolean>())

    /** Last snapshot, per-level. Refreshed at most once per server tick. */
    private var memoLevel: class_3218? = null
    /**
     * Together with a null memoLevel, this makes the first snapshot call always recompute.
     */
    private var memoTick: Long = Long.MIN_VALUE
    private var memo: List<class_1297> = emptyList()

    fun track(entity: class_1297) {
        active.add(entity)
        invalidate()
    }

    fun untrack(entity: class_1297) {
        active.remove(entity)
        invalidate()
    }

    fun isTracked(entity: class_1297): Boolean = entity in active

    /** True when nothing is tracked. */
    fun isEmpty(): Boolean = active.isEmpty()

    /**
     * Returns the tracked entities that are in [level], memoized per-tick so a hot caller
     * doesn't rebuild the list on every call; the memo is reset on track/untrack/clear.
     * Within a tick the set is invariant, so the scan cost is paid once per tick per level.
     * Treat the returned list as read-only.
     */
    fun snapshot(level: class_3218): List<class_1297> {
        val currentTick = level.method_8510()
        // Only one level is memoized, so alternating calls for two levels within the same tick
        // rebuild the list every time.
        // A cache hit needs both the identical level instance and the same method_8510 value.
        if (memoLevel === level && memoTick == currentTick) return memo
        val built = if (active.isEmpty()) {
            emptyList()
        } else {
            // Entities in other levels stay tracked but are left out of this level's list.
            active.filter { it.method_37908() === level }
        }
        memoLevel = level
        memoTick = currentTick
        memo = built
        return built
    }

    fun clear() {
        active.clear()
        invalidate()
    }

    private fun invalidate() {
        // Nulling memoLevel alone forces the next snapshot to rebuild, since the identity check
        // then fails; a stale memoTick does no harm. The memo reset drops held entity references.
        memoLevel = null
        memo = emptyList()
    }
}
