/*
 * Sends a reservoir's position and its threads to the client: encode writes the position, a count,
 * then donor id, integrity and hook flag for each thread, and decode reads the same sequence back
 * into a new list.
 */
package io.github.zallenex.hexlove.networking.msg

import io.github.zallenex.hexlove.spell.WovenThread
import net.minecraft.class_2338
import net.minecraft.class_2540
import net.minecraft.class_2960

/**
 * S2C: the thread list of the weaver reservoir at [pos].
 */
data class MsgWeaverReservoirS2C(
    val pos: class_2338,
    val threads: List<WovenThread>,
) : HexloveMessageS2C {

    companion object : HexloveMessageCompanion<MsgWeaverReservoirS2C> {
        override val type: Class<MsgWeaverReservoirS2C> = MsgWeaverReservoirS2C::class.java

        override fun decode(buf: class_2540): MsgWeaverReservoirS2C {
            val pos = buf.method_10811()
            // The count tells decode how many thread records follow; an empty list is sent as a
            // zero count.
            val n = buf.method_10816()
            val list = ArrayList<WovenThread>(n)
            repeat(n) {
                val donor = class_2960.method_12829(buf.method_10800(200))
                if (donor != null) {
                    val integrity = buf.method_10816()
                    val hooks     = buf.readBoolean()
                    list.add(WovenThread(donor, integrity, hooks))
                }
            }
            return MsgWeaverReservoirS2C(pos, list)
        }

        override fun MsgWeaverReservoirS2C.encode(buf: class_2540) {
            buf.method_10807(pos)
            buf.method_10804(threads.size)
            threads.forEach { t ->
                buf.method_10814(t.donor.toString())
                buf.method_10804(t.integrity)
                buf.writeBoolean(t.hooksActive)
            }
        }
    }
}
