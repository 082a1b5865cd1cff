package io.github.zallenex.hexlove.bond

import java.util.UUID

import net.minecraft.class_2338

/** An active trance: an optional [holder] and [anchor], started at [since]. */
public data class TranceState(
    val holder: UUID?,
    val anchor: class_2338?,
    val since: Long,
)
