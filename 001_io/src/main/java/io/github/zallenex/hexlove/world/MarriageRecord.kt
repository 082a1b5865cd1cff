/*
 * Stores one pairing of two UUIDs with an active flag, creation time and two colours.
 */
package io.github.zallenex.hexlove.world

import java.util.UUID

data class MarriageRecord(
    val a: UUID,
    val b: UUID,
    val active: Boolean,
    val createdAt: Long,
    val colour: Int,
    val accentColour: Int,
) {
    /**
     * Any UUID not equal to a returns a, including strangers.
     */
    fun other(who: UUID): UUID = if (who == a) b else a
    fun contains(who: UUID): Boolean = who == a || who == b
}
