package io.github.zallenex.hexlove.fx

import io.github.zallenex.hexlove.item.LoveFlare
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import kotlin.math.cos
import kotlin.math.sin

/**
 * A short, bespoke particle choreography per [LoveFlare], drawn just in front of the
 * player. Purely a vision effect — it only spawns particles and never touches game state.
 *
 * These hang in the air near the player rather than dropping into the scene. Every
 * showpiece is laid on the plane perpendicular to the player's look direction so
 * symmetric pieces read symmetric whichever way the player is facing.
 */
object LoveFlareRites {

    private val UP = class_243(0.0, 1.0, 0.0)
    private val FALLBACK_RIGHT = class_243(1.0, 0.0, 0.0)
    private const val SCATTER = 2.399963 // golden-angle scatter so successive particles don't stack

    fun draw(player: class_3222, flare: LoveFlare, elapsed: Int) {
        val level = player.method_51469()
        val look = player.method_5720().method_1029()
        // Plane perpendicular to where the player is looking (right/up), so every
        // animation reads the same no matter which way they turn — see class doc.
        val right = look.method_1036(UP).let { if (it.method_1027() < 1.0e-4) FALLBACK_RIGHT else it.method_1029() }
        // Already unit length in theory, but normalising again keeps the frame orthonormal after
        // the fallback.
        val up = right.method_1036(look).method_1029()
        // slightly below eye level and a little ahead of the player
        val anchor = player.method_19538().method_1031(0.0, player.method_5751() - 0.35, 0.0).method_1019(look.method_1021(0.75))
        // 0 -> 1 over the first 40 elapsed steps, for time-sliced shapes (hearts, spirals, rings).
        val p = (elapsed.toDouble() / 40).coerceIn(0.0, 1.0)

        // Point at [x, y, z] in the right/up/look frame around the anchor.
        fun at(x: Double, y: Double, z: Double = 0.0): class_243 =
            anchor.method_1019(right.method_1021(x)).method_1019(up.method_1021(y)).method_1019(look.method_1021(z))

        when (flare) {
            LoveFlare.BLUSH -> {
                // a heart drawn by a single point walking the parametric curve, with an
                // occasional spark rising from its centre
                val h = LoveFlareFx.heartPoint(p)
                // Once elapsed reaches 40, p stays at 1, and heartPoint(1) equals heartPoint(0).
                // The point then keeps emitting at the top cleft.
                mote(level, 0xFF9ECB, at(h.field_1352 * 0.3, h.field_1351 * 0.3 - 0.05))
                if (elapsed % 6 == 0) {
                    mote(level, 0xFFE3F1, at(0.0, 0.1), class_243(0.0, 0.02, 0.0))
                }
            }
            LoveFlare.HEARTBLOOM -> {
                // an expanding spiral bloom in three tiers
                val angle = p * 3.2 * 2 * Math.PI
                val open = 0.15 + p * 0.55
                val tier = elapsed % 3
                // Tier factors are 0.55, 0.85 and 1.15. At p=1, open is 0.7, giving radii of
                // 0.385, 0.595 and 0.805.
                val radius = open * (0.55 + tier * 0.3)
                val tone = if (tier == 1) 0xC77DFF else 0xFF5FB0
                mote(level, tone, at(cos(angle) * radius, sin(angle) * radius, tier * 0.06))
                if (elapsed % 4 == 0) mote(level, 0xFFD6EC, at(0.0, open * 0.5))
            }
            LoveFlare.HEARTCORE -> {
                // two opposite motes spiralling in toward the centre while sinking slightly
                val angle = p * 5 * 2 * Math.PI
                // The radius shrinks from 0.9 down to 0.1 as p goes from 0 to 1.
                val radius = 0.9 - p * 0.8
                val gravity = class_243(0.0, -0.01, 0.0)
                mote(level, 0xB66CFF, at(cos(angle) * radius, sin(angle) * radius), gravity)
                // Negating both coordinates puts this mote diametrically opposite the first one.
                mote(level, 0xB66CFF, at(-cos(angle) * radius, -sin(angle) * radius), gravity)
                if (elapsed % 5 == 0) mote(level, 0xFFF0FF, at(0.0, 0.0, 0.1))
            }
            LoveFlare.FIREWORKS -> {
                // shells: a colour climbing from the anchor, then a scatter of sparks
                val rise = p * 1.5
                mote(level, 0xFFD45A, at(sin(p * 9.0) * 0.1, -0.35 + rise), class_243(0.0, 0.05, 0.0))
                if (elapsed % 3 == 0) {
                    // This only runs on every third step. Multiplying by the golden angle makes
                    // each burst point in a new direction.
                    val burst = elapsed * SCATTER
                    mote(level, 0xFF4F8F, at(cos(burst) * 0.22, -0.35 + rise), class_243(cos(burst) * 0.05, 0.03, sin(burst) * 0.05))
                }
            }
            LoveFlare.VOW -> {
                // one "pen" (a point on the curve) signing the heart, a gold nib just ahead of it
                val line = LoveFlareFx.heartPoint(p)
                // The clamp means the nib catches up with the line once p reaches 1.
                val nib = LoveFlareFx.heartPoint((p + 0.035).coerceAtMost(1.0))
                mote(level, 0xFF7FC0, at(line.field_1352 * 0.55, line.field_1351 * 0.55 - 0.1))
                mote(level, 0xFFD45A, at(nib.field_1352 * 0.55, nib.field_1351 * 0.55 - 0.1, 0.05))
            }
            LoveFlare.ARIA -> {
                // a rising double helix in cool colours
                val angle = p * 4 * 2 * Math.PI
                // The helix climbs from -0.3 to 0.55 relative to the anchor.
                val rise = -0.3 + p * 0.85
                mote(level, 0x5FC6FF, at(cos(angle) * 0.38, rise, sin(angle) * 0.38))
                mote(level, 0xBFF0FF, at(-cos(angle) * 0.38, rise, -sin(angle) * 0.38))
            }
            LoveFlare.EMBER -> {
                // two opposite embers scattered around a shrinking circle, and a faint falling spark
                val angle = elapsed * SCATTER
                val radius = 0.85 - p * 0.55
                mote(level, 0xFF2A2A, at(cos(angle) * radius, sin(angle) * radius))
                // Adding π places this ember opposite the first, on the same circle.
                mote(level, 0x8D1025, at(cos(angle + Math.PI) * radius, sin(angle + Math.PI) * radius))
                if (elapsed % 7 == 0) mote(level, 0xFF9A50, at(0.0, -0.1), class_243(0.0, -0.04, 0.0))
            }
            LoveFlare.EMBRACE -> {
                // a scattered ring around the player's feet, and two horns curling outward in front
                val angle = elapsed * SCATTER
                val radius = 1.15 - p * 0.15
                // The ring uses world axes around the feet, not the look frame, so it stays
                // horizontal whatever the facing.
                val feet = player.method_19538()
                val ringTone = if (elapsed % 5 == 0) 0x9B30D9 else 0x4A2A55
                mote(level, ringTone, feet.method_1031(cos(angle) * radius, 0.05, sin(angle) * radius), class_243(0.0, 0.005, 0.0))
                val u = p
                val horn = 0.2 + u * 0.55
                // The curl grows quadratically, so at p=1 the horns reach ±0.55 sideways and 0.8
                // up.
                val curl = u * u * 0.35
                mote(level, 0xC77DFF, at(-0.2 - curl, 0.05 + horn, 0.1))
                mote(level, 0xC77DFF, at(0.2 + curl, 0.05 + horn, 0.1))
                if (elapsed % 6 == 0) {
                    mote(level, 0xFFB0FF, at(0.0, 0.15 + u * 0.4, 0.2))
                }
            }
            LoveFlare.REQUIEM -> {
                // the heart writes itself for the first 3/4 of the progress, then splits
                // into two halves drifting apart and down
                if (p < 0.75) {
                    // This rescales p from 0–0.75 to the full curve from 0 to 1. For example,
                    // p=0.375 draws t=0.5, the bottom point.
                    val h = LoveFlareFx.heartPoint(p / 0.75)
                    mote(level, 0xE8E8F2, at(h.field_1352 * 0.5, h.field_1351 * 0.5 - 0.08))
                } else {
                    // fall runs from 0 to 1 over the last quarter. At p=1 the halves are ±0.3
                    // apart at height -0.2.
                    val fall = (p - 0.75) / 0.25
                    val split = fall * 0.3
                    mote(level, 0xFFB8C8, at(-split, 0.25 - fall * 0.45), class_243(-0.02, -0.02, 0.0))
                    mote(level, 0xFFB8C8, at(split, 0.25 - fall * 0.45), class_243(0.02, -0.02, 0.0))
                }
            }
        }
    }

    /**
     * Builds a fresh particle option from the colour on every call. The mote is never forced.
     */
    private fun mote(level: class_3218, rgb: Int, pos: class_243, velocity: class_243 = class_243.field_1353) {
        LoveFlareFx.mote(level, LoveFlareFx.conjure(rgb), pos, velocity)
    }
}
