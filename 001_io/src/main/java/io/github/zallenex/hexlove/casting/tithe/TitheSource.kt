/*
 * One entity that may pay a tithe; the planner uses its health minus its existing debt.
 */
package io.github.zallenex.hexlove.casting.tithe

import java.util.UUID

data class TitheSource(
    val entity: UUID,
    val health: Double,
    val existingDebt: Double,
    val loaded: Boolean,
    val distanceSqr: Double,
)
