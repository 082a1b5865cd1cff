// Stand-in for Hex Casting's HexEvalSounds: the sound a cast makes, the loudest one of a cast winning.
package at.petrak.hexcasting.common.lib.hex

/** A cast's sound, ranked by [priority]. */
data class EvalSound(val name: String, val priority: Int)

object HexEvalSounds {
    @JvmField val MUTE = EvalSound("mute", 0)
    @JvmField val NORMAL_EXECUTE = EvalSound("normal_execute", 1)
    @JvmField val SPELL = EvalSound("spell", 2)
}
