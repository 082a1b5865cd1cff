/*
 * Immutable record whose only field, since, holds a Long start marker.
 */
package io.github.zallenex.hexlove.bond

data class HollowState(
    val since: Long,
)
