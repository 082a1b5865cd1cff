package io.github.zallenex.hexlove.spell

import net.minecraft.class_2960

/**
 * A woven thread: a core used as a spell component or a socketed mod. The
 * donor ([ThreadMods]) determines the mod pool; the [integrity] scales it.
 */
data class WovenThread(
    val donor: class_2960,
    /** 0–100: cast quality. */
    val integrity: Int,
    val hooksActive: Boolean,
) {
    /** Integrity clamped to 0–100, as a fraction. */
    val scale: Double get() = integrity.coerceIn(0, 100) / 100.0
}
