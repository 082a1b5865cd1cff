package io.github.zallenex.hexlove.spell.cast

import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_5321
import kotlin.math.ceil

/**
 * Server-side block-damage accumulator for voided blocks: each void hit adds progress derived from the
 * block's hardness, and only when the progress reaches 1 does the block actually break (with drops and
 * a break sound).
 *
 * Per-block state is tracked in [byLevel], keyed by the block position's long value.  State is shed
 * after [STALE_TICKS] of no further damage so a block that takes a single tap doesn't sit at "stage"
 * forever.  Each hit also broadcasts the block's crack stage so the cracking animation ticks up.
 *
 * Each hit adds `1 / max(1, ceil(hardness * K_HARDNESS))` progress.
 */
object BlockDamageAccumulator {
    /**
     * Hits per block are ceil(hardness × 1.5): hardness 1.5 gives ceil(2.25) = 3 hits, and
     * hardness 50 gives 75 hits.
     */
    private const val K_HARDNESS = 1.5f

    /** How many server ticks must elapse since the last contributing damage before a block state gets shed. */
    private const val STALE_TICKS = 100L

    private class State(val breakerId: Int, var progress: Float, var lastTouchTick: Long, val hardness: Float)

    /**
     * Keyed by dimension first, so the same block position in two levels keeps separate progress.
     */
    private val byLevel = mutableMapOf<class_5321<class_1937>, MutableMap<Long, State>>()
    /** Next fake breaker id for the cracking-animation broadcast; counts down from -1,000,000. */
    private var nextBreakerId = -1_000_000

    /** Drops all server-side damage state. */
    fun clear() {
        byLevel.clear()
    }

    private fun allocateBreakerId(): Int {
        // Ids stay at or below -1,000,000. If the decrement overflows past Int.MIN_VALUE, the
        // guard snaps it back to -1,000,000.
        nextBreakerId--
        if (nextBreakerId > -1_000_000) nextBreakerId = -1_000_000
        return nextBreakerId
    }

    /**
     * Adds one void hit to [pos]'s accumulator.  Returns `true` if the block broke on this hit; the block
     * is then already destroyed with drops.
     */
    fun hit(level: class_3218, pos: class_2338): Boolean {
        val state = level.method_8320(pos)
        if (state.method_26215()) return false
        val hardness = state.method_26214(level, pos)
        if (hardness < 0f) return false  // unbreakable (bedrock etc.) — voiding shouldn't punch holes through it

        val key = pos.method_10063()
        // Each dimension's map is created on first hit and is never removed, even once empty.
        val perLevel = byLevel.getOrPut(level.method_27983()) { mutableMapOf() }
        val entry = perLevel[key]

        // Hardness 0 gives ceil(0) = 0, raised to 1, so such blocks break on the first hit. The
        // hit count comes from the current hardness on every hit.
        val maxHits = ceil(hardness * K_HARDNESS.toDouble()).toInt().coerceAtLeast(1)
        val perHitProgress = 1f / maxHits

        // Reusing the stored id keeps every broadcast for this block on the same crack entry.
        val breakerId = entry?.breakerId ?: allocateBreakerId()
        val newProgress = (entry?.progress ?: 0f) + perHitProgress

        return if (newProgress >= 1f) {
            // Clear the cracking stage, break the block with drops, shed state.
            level.method_8517(breakerId, pos, -1)
            level.method_22352(pos, true)
            perLevel.remove(key)
            SpellSounds.playSnifferBreak(level, class_243.method_24953(pos))
            true
        } else {
            // Crack stages run 0..9; stage = floor(progress * 10).
            val stage = (newProgress * 10f).toInt().coerceIn(0, 9)
            level.method_8517(breakerId, pos, stage)
            // Replacing the state on every hit refreshes lastTouchTick, so the stale timer counts
            // from the latest hit.
            perLevel[key] = State(breakerId, newProgress, level.method_8510(), hardness)
            false
        }
    }

    /** Cleans up damage state for blocks not hit within [STALE_TICKS]. */
    fun tick(level: class_3218) {
        val perLevel = byLevel[level.method_27983()] ?: return
        val now = level.method_8510()
        val iter = perLevel.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val state = entry.value
            // The check is strict, so state shed by this tick survives 100 ticks after the last
            // hit and is dropped on a tick 101 or more later. The crack stage is cleared before
            // removal so no animation lingers.
            if (now - state.lastTouchTick > STALE_TICKS) {
                val pos = class_2338.method_10092(entry.key)
                level.method_8517(state.breakerId, pos, -1)
                iter.remove()
            }
        }
    }
}
