package io.github.zallenex.hexlove.bond

import java.util.UUID

/**
 * A siren call: [caller] is held by its UUID, and the call lasts until [expiresAt].
 */
public data class SirenState(val caller: UUID, val expiresAt: Long)
