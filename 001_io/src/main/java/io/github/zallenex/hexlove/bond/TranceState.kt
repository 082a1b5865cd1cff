package io.github.zallenex.hexlove.bond

import java.util.UUID

import net.minecraft.class_2338

/**
 * The trance tether linking a mob to a player.
 * An active trance: an optional [holder] and [anchor], started at [since].
 *
 * @param holder who holds the tether, or `null`.
 * @param anchor the tether's anchor position, or `null`.
 * @param since world time the tether was last set.
 */
data class TranceState(
    val holder: UUID?,
    val anchor: class_2338?,
    val since: Long,
)
