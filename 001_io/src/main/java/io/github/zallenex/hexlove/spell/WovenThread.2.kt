package io.github.zallenex.hexlove.spell

import net.minecraft.class_2960

/**
 * A woven thread: its donor id, integrity percentage and whether its hooks
 * are active.
 */
data class WovenThread(
    val donor: class_2960,
    val integrity: Int,
    val hooksActive: Boolean,
) {
    /** Integrity clamped to 0..100, as a 0..1 factor. */
    val scale: Double get() = integrity.coerceIn(0, 100) / 100.0
}
