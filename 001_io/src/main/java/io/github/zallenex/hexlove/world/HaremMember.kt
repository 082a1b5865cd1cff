package io.github.zallenex.hexlove.world

import net.minecraft.class_2960
import java.util.UUID

/** One member of a harem: the entity, its dimension, its last known health and when its love expires. */
data class HaremMember(
    val entity: UUID,
    val dimension: class_2960,
    val lastKnownHealth: Double = 0.0,
    val loveExpiresAt: Long = 0L
) {
    /**
     * Whether [gameTime] is still inside this member's love window.
     * Inactive from loveExpiresAt onward; the default 0 is never active at non-negative times.
     */
    fun isLoveActiveAt(gameTime: Long): Boolean = loveExpiresAt > gameTime
}
