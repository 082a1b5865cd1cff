package io.github.zallenex.hexlove.bond

/**
 * A hollow's musk. It carries nothing but the tick at which it expires.
 */
public data class PheromoneState(
    val expiresAt: Long,
)
