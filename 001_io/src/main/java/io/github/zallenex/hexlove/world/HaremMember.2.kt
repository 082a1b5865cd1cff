package io.github.zallenex.hexlove.world

import java.util.UUID

import net.minecraft.class_2960

/** One member of a harem: the entity, its dimension, its last known health and when its love expires. */
data class HaremMember(
    val entity: UUID,
    val dimension: class_2960,
    val lastKnownHealth: Float = 0f,
    val loveExpiresAt: Long = 0,
) {

    /** Whether [gameTime] is still inside this member's love window. */
    fun isLoveActiveAt(gameTime: Long): Boolean = loveExpiresAt > gameTime
}
