/*
 * encode writes no bytes and decode returns a new instance without reading the buffer. Because
 * this is a plain class, instances compare by identity.
 */
package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2540

/** Client → server thaw-all trigger. */
class MsgSpellThawAllC2S : HexloveMessageC2S {
    companion object : HexloveMessageCompanion<MsgSpellThawAllC2S> {
        override val type = MsgSpellThawAllC2S::class.java
        override fun MsgSpellThawAllC2S.encode(buf: class_2540) {}
        override fun decode(buf: class_2540): MsgSpellThawAllC2S = MsgSpellThawAllC2S()
    }
}
