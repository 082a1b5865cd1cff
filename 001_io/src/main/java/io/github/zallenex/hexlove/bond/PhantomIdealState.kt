/*
 * Immutable record pairing the ideal's UUID with a Long expiry value.
 */
package io.github.zallenex.hexlove.bond

import java.util.UUID

data class PhantomIdealState(
    val ideal: UUID,
    val expiresAt: Long,
)
