/*
 * Immutable crisis record; charmed defaults to false and charmedBy to null when omitted.
 */
package io.github.zallenex.hexlove.bond

import java.util.UUID

data class CrisisState(
    val since: Long,
    val nextSpeechAt: Long,
    val charmed: Boolean = false,
    val charmedBy: UUID? = null,
)
