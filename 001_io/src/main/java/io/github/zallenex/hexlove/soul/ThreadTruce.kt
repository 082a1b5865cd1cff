/*
 * Remembers, for each mob, one player it spares for 400 ticks of its level's time. A new record
 * replaces the old one, and holds() deletes an expired entry the first time it checks it.
 */
package io.github.zallenex.hexlove.soul

import java.util.UUID
import java.util.WeakHashMap

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657

object ThreadTruce {

    private const val TRUCE_TICKS = 400

    /**
     * Weak keys let an entry vanish once its mob is no longer referenced anywhere else.
     */
    private val truces = WeakHashMap<class_1308, Truce>()

    fun record(mob: class_1308, player: class_1657) {
        truces[mob] = Truce(player.method_5667(), mob.method_37908().method_8510() + TRUCE_TICKS)
    }

    fun holds(mob: class_1308, candidate: class_1309): Boolean {
        val truce = truces[mob] ?: return false
        if (mob.method_37908().method_8510() >= truce.expiresAt) {
            truces.remove(mob)
            return false
        }
        return candidate is class_1657 && candidate.method_5667() == truce.player
    }

    private class Truce(val player: UUID, val expiresAt: Long)
}
