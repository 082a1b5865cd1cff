/*
 * Immutable courtship record; contactTicks starts at zero unless given, and every other field must
 * be supplied.
 */
package io.github.zallenex.hexlove.bond

import java.util.UUID

data class CourtshipState(
    val mate: UUID,
    val kind: CourtshipKind,
    val offspring: Int,
    val expiresAt: Long,
    val leader: Boolean,
    val contactTicks: Int = 0,
)
