package io.github.zallenex.hexlove.world

import net.minecraft.class_2960
import java.util.UUID

data class HaremMember(
    val entity: UUID,
    val dimension: class_2960,
    val lastKnownHealth: Float = 0f,
    val loveExpiresAt: Long = 0L
) {
    /**
     * Inactive from loveExpiresAt onward; the default 0 is never active at non-negative times.
     */
    fun isLoveActiveAt(gameTime: Long): Boolean = loveExpiresAt > gameTime
}
