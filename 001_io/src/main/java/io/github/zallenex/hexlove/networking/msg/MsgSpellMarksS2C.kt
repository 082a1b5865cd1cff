/*
 * The list goes out as a count and then each value, all written with method_10804. decode reads
 * the count and then that many values in the same order, so an empty list sends only the count.
 */
package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2540

/** Server → client: plague ids. */
data class MsgSpellMarksS2C(val plague: List<Int>) : HexloveMessageS2C {
    companion object : HexloveMessageCompanion<MsgSpellMarksS2C> {
        override val type = MsgSpellMarksS2C::class.java
        override fun MsgSpellMarksS2C.encode(buf: class_2540) {
            buf.method_10804(plague.size)
            plague.forEach { buf.method_10804(it) }
        }

        override fun decode(buf: class_2540): MsgSpellMarksS2C {
            val n = buf.method_10816()
            return MsgSpellMarksS2C(List(n) { buf.method_10816() })
        }
    }
}
