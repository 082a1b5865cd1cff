package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.networking.msg.MsgWeaverReservoirS2C
import io.github.zallenex.hexlove.spell.WovenThread
import net.minecraft.class_2338

/**
 * Client-side cache of the Weaver's Reservoir contents per block position,
 * updated when the server pushes a [MsgWeaverReservoirS2C].
 */
object ClientWeaverReservoir {

    private val perPos: MutableMap<class_2338, List<WovenThread>> = HashMap()

    fun accept(msg: MsgWeaverReservoirS2C) {
        // Each push replaces the whole list for that position rather than merging.
        perPos[msg.pos] = msg.threads
    }

    /**
     * Positions never pushed read as an empty list.
     */
    fun get(pos: class_2338): List<WovenThread> = perPos[pos] ?: emptyList()

    fun clear(pos: class_2338) {
        perPos.remove(pos)
    }
}
