package io.github.zallenex.hexlove.bond

import java.util.UUID

data class LoveBond(
    val target: UUID,
    /** Absolute game tick at which the bond expires. */
    val expiresAt: Long,
    val permanent: Boolean = expiresAt == Long.MAX_VALUE,
) {
    companion object {
        const val PERMANENT: Long = Long.MAX_VALUE
    }
}

/** Whether [bond] still holds at game tick [now]: it is permanent or has not yet expired. */
fun isActiveAt(bond: LoveBond, now: Long): Boolean = bond.permanent || bond.expiresAt > now
