package io.github.zallenex.hexlove.bond

/**
 * Pure, Minecraft-free duration helpers.
 */
object Durations {
    /**
     * Converts a duration in seconds to an absolute expiry **tick** (20 ticks per second), clamping
     * the offset to between 1 tick and [maxTicks]. A NaN value falls back to 1 tick.
     *
     * @param seconds requested duration in seconds
     * @param now current game tick
     * @param maxTicks hard ceiling on the resulting expiry offset
     */
    fun expiryFromSeconds(seconds: Double, now: Long, maxTicks: Long): Long {
        // Example: 2.5 s gives 50 ticks, so now=1000 returns 1050. Negative input clamps up to 1
        // tick.
        val requested = if (seconds.isNaN()) 1L else (seconds * 20).toLong()
        // Raising maxTicks to at least 1 keeps the range non-empty, because coerceIn throws when
        // max < min.
        val ticks = requested.coerceIn(1L, maxTicks.coerceAtLeast(1))
        return now + ticks
    }
}
