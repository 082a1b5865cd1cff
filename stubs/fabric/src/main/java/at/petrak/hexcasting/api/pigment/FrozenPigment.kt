// Stand-in for Hex Casting's FrozenPigment: the colour a caster's particles and mishaps are tinted with.
package at.petrak.hexcasting.api.pigment

/** A fixed colour (0xRRGGBB). */
data class FrozenPigment(val colour: Int) {
    companion object {
        /** The colour used when a caster has chosen none. */
        @JvmField
        val DEFAULT = FrozenPigment(0xA45EF0)
    }
}
