/*
 * Records an amount tied to an entity UUID and a creditor UUID, with creation time.
 */
package io.github.zallenex.hexlove.world

import java.util.UUID

data class TitheDebt(
    val entity: UUID,
    val amount: Float,
    val creditor: UUID,
    val createdAt: Long,
)
