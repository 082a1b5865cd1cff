package io.github.zallenex.hexlove.client

import net.minecraft.class_310

/**
 * Client-side mirror of the Merchant's Discount stack count per player, plus the
 * crystals currently fading off the halo when the count drops.
 */
object ClientMerchantDiscount {

    /**
     * How long a stack snapshot stays live, in world ticks (3 seconds).
     */
    private const val WINDOW_TICKS = 60L

    /**
     * Duration of the per-crystal fade animation when one drops off the halo (~1.1s).
     */
    const val FADE_TICKS = 22L

    private class Snapshot(var stacks: Int, var receivedTick: Long)
    private val snapshots = HashMap<Int, Snapshot>()

    /**
     * One crystal currently fading off the halo. Captured the moment the stack
     * count drops by ≥1, with its ring, slot within the ring, ring size and start tick.
     */
    data class FadingCrystal(val ringId: Int, val slotIndex: Int, val slots: Int, val startTick: Long)

    /** Per-caster queue. Drained for entries older than {@link FADE_TICKS} on read. */
    private val fading: HashMap<Int, ArrayDeque<FadingCrystal>> = HashMap()

    /**
     * Update the count for {@code playerId}. {@code stacks <= 0} drops the entry.
     *
     * If the new count is LOWER than the prior, enqueue the crystals that just
     * dropped for fade-out animation.
     */
    fun set(playerId: Int, stacks: Int) {
        /**
         * With no level the snapshot is stamped at tick 0, so it ages against tick 0.
         */
        val now = class_310.method_1551().field_1687?.method_8510() ?: 0L
        val prev = snapshots[playerId]
        val prevCount = prev?.stacks ?: 0

        /**
         * A first report has no prior count and never fades. A drop from 5 to 2 enqueues indices
         * 2, 3 and 4.
         */
        if (prevCount > stacks) {
            enqueueFading(playerId, prevCount, stacks, now)
        }

        /**
         * Zero or negative counts remove the snapshot, so stacks() and remainingTicks() both read
         * 0 afterwards.
         */
        if (stacks <= 0) {
            snapshots.remove(playerId)
        } else if (prev == null) {
            snapshots[playerId] = Snapshot(stacks, now)
        } else {
            prev.stacks = stacks
            prev.receivedTick = now
        }
    }

    /** Queue the upper crystals (the ones disappearing) for fade-out animation. */
    private fun enqueueFading(playerId: Int, prevCount: Int, newCount: Int, now: Long) {
        val bucket = fading.getOrPut(playerId) { ArrayDeque() }
        for (i in newCount until prevCount) {
            // Only indices 0–11 animate. 0–5 map to ring 0, and 6–11 to ring 1 at slot i-6 (i=8
            // gives ring 1, slot 2). Both rings are recorded with 6 slots.
            if (i >= 12) break
            val ringId = if (i < 6) 0 else 1
            val slotIndex = if (ringId == 0) i else i - 6
            bucket.addLast(FadingCrystal(ringId, slotIndex, 6, now))
        }
    }

    fun stacks(playerId: Int): Int = snapshots[playerId]?.stacks ?: 0

    /** Ticks remaining in the local timer. Counts down from {@link WINDOW_TICKS}
     *  to 0. */
    fun remainingTicks(playerId: Int, gameTime: Long): Long {
        val snap = snapshots[playerId] ?: return 0
        val elapsed = gameTime - snap.receivedTick
        // Clamping keeps a snapshot stamped after gameTime at 60 and an expired one at 0. After 20
        // elapsed ticks, 40 remain and the fraction is 0.667.
        return (WINDOW_TICKS - elapsed).coerceIn(0, WINDOW_TICKS)
    }

    /** 0..1 fraction of time left — 1 right after the snapshot arrives, 0 when expired. Linear. */
    fun remainingFraction(playerId: Int, gameTime: Long): Float =
        remainingTicks(playerId, gameTime) / WINDOW_TICKS.toFloat()

    /**
     * Returns currently-fading crystals for {@code playerId}, prunes any older than
     * {@link FADE_TICKS} on read.
     *
     * Returns an empty list when nothing is animating.
     */
    fun fadingFor(playerId: Int, gameTime: Long): List<FadingCrystal> {
        val bucket = fading[playerId] ?: return emptyList()
        // An entry started at tick 100 is pruned once gameTime reaches 122.
        val cutoff = gameTime - FADE_TICKS
        // Drain old ones from the front. Entries are appended in time order, so the
        // front is the oldest.
        while (bucket.isNotEmpty() && bucket.first().startTick <= cutoff) bucket.removeFirst()
        // The empty bucket is removed so idle players leave no map entry.
        if (bucket.isEmpty()) { fading.remove(playerId); return emptyList() }
        return bucket.toList()
    }

    fun clear() { snapshots.clear(); fading.clear() }
}
