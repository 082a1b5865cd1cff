package io.github.zallenex.hexlove.bond

import java.util.UUID

import net.minecraft.class_2960

/**
 * The graft carried by a host mob.
 * Desires form a Set, so duplicates collapse. ownerId and unstable default to null and false.
 *
 * @param donor the donor's entity type.
 * @param desires the host's current desires.
 * @param integrity the host's body integrity.
 * @param ownerId the player owning the host, or `null` for a feral host.
 * @param unstable whether the host is unstable.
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
