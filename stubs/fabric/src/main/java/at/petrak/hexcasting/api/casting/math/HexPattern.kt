// Stand-in for Hex Casting's HexPattern and HexDir: a pattern drawn as a start direction and a run of turns.
package at.petrak.hexcasting.api.casting.math

enum class HexDir { NORTH_EAST, EAST, SOUTH_EAST, SOUTH_WEST, WEST, NORTH_WEST }

/** A pattern: the first stroke's direction, then one turn letter per further stroke (w, e, d, s, a, q). */
data class HexPattern(val startDir: HexDir, val angles: String) {
    init {
        require(angles.all { it in TURNS }) { "not a pattern signature: $angles" }
    }

    fun anglesSignature(): String = angles

    companion object {
        private const val TURNS = "wedsaq"

        @JvmStatic
        fun fromAngles(signature: String, startDir: HexDir): HexPattern = HexPattern(startDir, signature)
    }
}
