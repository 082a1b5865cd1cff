package io.github.zallenex.hexlove.behavior

import net.minecraft.class_1297
import net.minecraft.class_3218
import java.util.Collections
import java.util.WeakHashMap

/**
 * A weakly held set of tracked entities, with a per-level snapshot memoised for the current tick.
 */
object BehaviorTracker {
    /**
     * Backed by a WeakHashMap, so an entity that is no longer referenced elsewhere leaves the set
     * without an untrack call.
     */
    private val active: MutableSet<class_1297> = Collections.newSetFromMap(WeakHashMap())
    private var memoLevel: class_3218? = null
    /**
     * Together with a null memoLevel, this makes the first snapshot call always recompute.
     */
    private var memoTick: Long = Long.MIN_VALUE
    private var memo: List<class_1297> = emptyList()

    fun track(entity: class_1297) {
        active.add(entity); invalidate()
    }

    fun untrack(entity: class_1297) {
        active.remove(entity); invalidate()
    }

    fun isTracked(entity: class_1297): Boolean = entity in active

    /** True when nothing is tracked. */
    fun isEmpty(): Boolean = active.isEmpty()

    /**
     * The tracked set for one level, unordered. Memoised per server tick: the set only changes on
     * `track`/`untrack`/`clear`, all of which invalidate, so within a tick it is invariant and the
     * scan cost is paid once per tick per level. Treat the returned list as read-only.
     */
    fun snapshot(level: class_3218): List<class_1297> {
        // A cache hit needs both the identical level instance and the same method_8510 value.
        if (memoLevel === level && memoTick == level.method_8510()) return memo
        val snap = if (active.isEmpty()) emptyList() else
            active.filter { it.method_37908() === level }
        memoLevel = level; memoTick = level.method_8510(); memo = snap
        return snap
    }

    fun clear() {
        active.clear(); invalidate()
    }

    private fun invalidate() {
        // The null memoLevel alone forces a recompute, and the memo reset drops held entity
        // references.
        memoLevel = null; memo = emptyList()
    }
}
