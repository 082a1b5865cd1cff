/*
 * Immutable record whose only field is the heartbreak's Long expiry value.
 */
package io.github.zallenex.hexlove.bond

data class HeartbreakState(
    val expiresAt: Long,
)
