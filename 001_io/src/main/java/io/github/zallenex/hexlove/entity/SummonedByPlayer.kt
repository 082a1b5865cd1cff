package io.github.zallenex.hexlove.entity

import java.util.UUID

/** A creature a player's spell summoned; area spells and plagues pass it over. */
interface SummonedByPlayer {
    /** The player who summoned it, or null once unknown. */
    val summonerUuid: UUID?

    /** Ticks since it was summoned. */
    val ageTicks: Int
}
