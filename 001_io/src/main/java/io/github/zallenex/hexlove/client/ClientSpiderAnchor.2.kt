package io.github.zallenex.hexlove.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310

/**
 * Client-side cache of the player's spider-anchor remaining count.
 */
@Environment(EnvType.CLIENT)
object ClientSpiderAnchor {
    @Volatile var remaining: Int = 0
        private set
    @Volatile var total: Int = 0
        private set

    val active: Boolean get() = remaining > 0

    /** Game-time tick at which the last `accept()` was called. */
    @Volatile var receivedAtTick: Long = 0L
        private set

    fun accept(remaining: Int, total: Int) {
        this.remaining = remaining
        this.total = total
        // Stamps 0 when no level is loaded or the lookup throws.
        receivedAtTick = try { class_310.method_1551().field_1687?.method_8510() ?: 0L } catch (_: Throwable) { 0L }
    }

    /**
     * Returns the last-reported `remaining` minus the number of client game-ticks elapsed since that
     * message (elapsed clamped to [0, total]), never below 0.
     */
    fun smoothedRemaining(): Int {
        // Without a level, returns the raw reported count.
        val level = try { class_310.method_1551().field_1687 } catch (_: Throwable) { null } ?: return remaining
        // Negative elapsed becomes 0. Example: remaining 50, total 60, 20 ticks elapsed gives 30.
        val elapsed = (level.method_8510() - receivedAtTick).toInt().coerceIn(0, total)
        val predicted = remaining - elapsed
        return predicted.coerceAtLeast(0)
    }
}
