package io.github.zallenex.hexlove.bond

import java.util.UUID

/**
 * A new bond starts with lastAttackTick at zero unless one is passed.
 */
data class JealousyBond(
    /** The prey this one is obsessively hunting. */
    val target: UUID,
    val expiresAt: Long,
    val lastAttackTick: Long = 0L,
)
