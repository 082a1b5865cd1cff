package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.networking.msg.MsgWeaverReservoirS2C
import io.github.zallenex.hexlove.spell.WovenThread
import net.minecraft.class_2338

/**
 * Per-position, client-side mirror of a Weaver's Loom's stored thread reservoir, filled from
 * [io.github.zallenex.hexlove.networking.msg.MsgWeaverReservoirS2C].
 */
object ClientWeaverReservoir {
    private val perPos = HashMap<class_2338, List<WovenThread>>()

    fun accept(msg: MsgWeaverReservoirS2C) {
        // A later message for the same position replaces the whole list.
        perPos[msg.pos] = msg.threads
    }

    /**
     * Unknown positions yield an empty list, never null.
     */
    fun get(pos: class_2338): List<WovenThread> = perPos[pos] ?: emptyList()

    /** Forgets the reservoir cached for [pos]. */
    fun clear(pos: class_2338) { perPos.remove(pos) }
}
