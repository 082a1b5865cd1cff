package io.github.zallenex.hexlove.bond

import java.util.UUID

import net.minecraft.class_2960

/**
 * Desires form a Set, so duplicates collapse. ownerId and unstable default to null and false.
 */
data class GraftState(
    /** The donor whose methodology supplies the desire set (e.g. `minecraft:zombie`). */
    val donor: class_2960,
    /** The desire set carried by the graft. */
    val desires: Set<Desire>,
    val integrity: Int,
    val ownerId: UUID? = null,
    val unstable: Boolean = false,
)
