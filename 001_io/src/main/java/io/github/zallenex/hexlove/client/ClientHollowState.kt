package io.github.zallenex.hexlove.client

import net.minecraft.class_310
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

/**
 * Client-side set of entity IDs currently marked hollow.
 */
object ClientHollowState {

    /**
     * Concurrent key set, so adds, removes and the removeIf sweep need no external lock.
     */
    private val hollow: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    fun set(entityId: Int, isHollow: Boolean) {
        if (isHollow) hollow.add(entityId) else hollow.remove(entityId)
    }

    @JvmStatic
    fun isHollow(entityId: Int): Boolean = entityId in hollow

    fun clearAll() { hollow.clear() }

    /** Drop entries that no longer reference an entity in the current level. */
    fun sweepStale() {
        // With no current level nothing is swept, and entries stay until clearAll.
        val level = class_310.method_1551().field_1687 ?: return
        hollow.removeIf { level.method_8469(it) == null }
    }
}
