/*
 * One entity's share of a tithe, as built by the planner.
 */
package io.github.zallenex.hexlove.casting.tithe

import java.util.UUID

data class TithePortion(
    val entity: UUID,
    val amount: Double,
)
