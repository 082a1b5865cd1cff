package io.github.zallenex.hexlove.client

import java.util.UUID

import net.minecraft.class_243

/**
 * The client's mirror of the local player's bonds. [io.github.zallenex.hexlove.networking.handler.applyOnClient]
 * fills it from the bond sync messages and [HexloveHud] reads it; both run on the client thread.
 */
object ClientBondState {
    /** The beloved, or null when not in love. */
    var loveTarget: UUID? = null

    /** Game time at which the love ends (ignored while [lovePermanent]). */
    var loveExpiresAt: Long = 0L
    var lovePermanent: Boolean = false

    /** The rival being guarded against, or null. */
    var jealousyTarget: UUID? = null
    var heartbroken: Boolean = false
    var married: Boolean = false

    /** The Siren holding the player, or null. */
    var sirenCaller: UUID? = null

    /** The beloved's last sent position. */
    var targetPosition: class_243? = null

    /** Distance to the nearest rival of the guarded, or null. */
    var jealousyDistance: Double? = null

    /** The Siren's last sent position. */
    var sirenPosition: class_243? = null

    /** Ticks left of the pheromone flash. */
    var pheromonePulseTicks: Int = 0

    val hasLove: Boolean get() = loveTarget != null
    val hasJealousy: Boolean get() = jealousyTarget != null
    val hasSiren: Boolean get() = sirenCaller != null

    /** Forgets every bond, as on leaving a world. */
    fun reset() {
        loveTarget = null
        loveExpiresAt = 0L
        lovePermanent = false
        jealousyTarget = null
        heartbroken = false
        married = false
        sirenCaller = null
        targetPosition = null
        jealousyDistance = null
        sirenPosition = null
        pheromonePulseTicks = 0
    }
}
