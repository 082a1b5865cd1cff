/*
 * Moves a batch of puddle entries and a clear flag from server to client. encode writes the flag,
 * then the entry count, then six fields per entry. decode reads them back in that same order, so a
 * change to one side must be matched in the other.
 */
package io.github.zallenex.hexlove.networking.msg

import net.minecraft.class_2540

data class MsgMoltenTrailS2C(val added: List<PuddleEntry>, val clear: Boolean) : HexloveMessageS2C {
    data class PuddleEntry(val id: Int, val x: Double, val y: Double, val z: Double, val radius: Float, val mine: Boolean)

    companion object : HexloveMessageCompanion<MsgMoltenTrailS2C> {
        override val type = MsgMoltenTrailS2C::class.java

        override fun MsgMoltenTrailS2C.encode(buf: class_2540) {
            buf.writeBoolean(clear)
            buf.method_10804(added.size)
            for (p in added) {
                buf.method_10804(p.id)
                buf.writeDouble(p.x); buf.writeDouble(p.y); buf.writeDouble(p.z)
                buf.writeFloat(p.radius)
                buf.writeBoolean(p.mine)
            }
        }

        override fun decode(buf: class_2540): MsgMoltenTrailS2C {
            val clear = buf.readBoolean()
            val n = buf.method_10816()
            // List(n) runs the lambda once per index in order, so each entry's fields are read one
            // after another, and an n of zero gives an empty list.
            return MsgMoltenTrailS2C(List(n) {
                PuddleEntry(buf.method_10816(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readBoolean())
            }, clear)
        }
    }
}
