/*
 * encode writes nothing and decode reads nothing, so all instances are equal. The Unit default
 * gives the data class the constructor parameter Kotlin requires.
 */
package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2540

/** Server → client signal with no payload. */
data class MsgPheromoneTouchS2C(val marker: Unit = Unit) : HexloveMessageS2C {
    companion object : HexloveMessageCompanion<MsgPheromoneTouchS2C> {
        override val type = MsgPheromoneTouchS2C::class.java
        override fun MsgPheromoneTouchS2C.encode(buf: class_2540) {}
        override fun decode(buf: class_2540): MsgPheromoneTouchS2C = MsgPheromoneTouchS2C()
    }
}
