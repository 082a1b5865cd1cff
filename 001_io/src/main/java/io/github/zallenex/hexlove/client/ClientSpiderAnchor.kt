package io.github.zallenex.hexlove.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310

/**
 * Client-side cache of the most recent spider-anchor countdown pushed by the
 * server, together with the game tick at which it was received.
 */
@Environment(EnvType.CLIENT)
object ClientSpiderAnchor {
    @Volatile var remaining: Int = 0; private set
    @Volatile var total: Int = 0; private set
    @Volatile var receivedAtTick: Long = 0L; private set

    val active: Boolean get() = remaining > 0

    fun accept(remaining: Int, total: Int) {
        this.remaining = remaining
        this.total = total
        // Falls back to 0 when no level is loaded or the lookup throws.
        receivedAtTick = try {
            class_310.method_1551().field_1687?.method_8510() ?: 0L
        } catch (_: Throwable) { 0L }
    }

    /**
     * Counts [remaining] down by the game ticks elapsed since the last update,
     * with the elapsed ticks clamped to [0, total].
     */
    fun smoothedRemaining(): Int {
        val level = try { class_310.method_1551().field_1687 } catch (_: Throwable) { null }
        if (level == null) return remaining
        // E.g. remaining 40, total 100, 15 ticks later gives 25; a clock that went backwards
        // counts as 0 elapsed.
        val elapsed = (level.method_8510() - receivedAtTick).toInt().coerceIn(0, total)
        return (remaining - elapsed).coerceAtLeast(0)
    }
}
