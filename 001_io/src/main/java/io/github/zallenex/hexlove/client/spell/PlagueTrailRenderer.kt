package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.client.ClientPlagueTrails
import net.minecraft.class_310
import net.minecraft.class_4184
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_7833
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Renders the mould-green slime patches that [ClientPlagueTrails] keeps
 * fading on the ground.
 *
 * Each trail tile is a Y-flattened centre cube plus three smaller child
 * blobs offset outward, for an irregular, budding silhouette. Colour is
 * blended across the mould palette by a slow pulse keyed off the tile's
 * world position so adjacent tiles don't breathe in lockstep. Alpha fades
 * in briefly after birth and out over the tile's lifetime.
 */
object PlagueTrailRenderer {

    // Layered disc proportions. The centre body's X/Z half-extent is far
    // larger than its Y half-thickness; child blobs are smaller again so
    // the silhouette reads as slime buds rather than a geometric ring.
    private const val CENTRE_HALF_XZ = 0.42f
    /**
     * Y half-thicknesses are tiny against the X/Z half-extents: drawPatch scales Y by 0.008 / 0.42
     * ≈ 0.019 for the centre.
     */
    private const val CENTRE_HALF_Y = 0.008f
    private const val SIDE_HALF_XZ = 0.18f
    private const val SIDE_HALF_Y = 0.01f
    private const val Y_LIFT = 0.02f

    // Mould palette: dark, mid, light.
    private const val MOULD_DARK = 0x172c1d
    private const val MOULD_MID = 0x2f5236
    private const val MOULD_LIGHT = 0x5a8845

    /**
     * Alpha ceilings on a 0–255 scale. The buds stay fainter than the centre body.
     */
    private const val BASE_ALPHA_MAX = 120
    private const val SIDE_ALPHA_MAX = 85

    @JvmStatic
    fun render(poseStack: class_4587, buffers: class_4597, camera: class_4184) {
        val mc = class_310.method_1551()
        val level = mc.field_1687 ?: return
        val alpha = mc.method_1488()
        val camPos = camera.method_19326()
        // Adding the partial tick makes fades and pulses move smoothly between whole ticks.
        val nowTick = level.method_8510().toDouble() + alpha.toDouble()
        // Tile lifetime in ticks.
        val lifeF = 80f

        for (tile in ClientPlagueTrails.snapshot()) {
            // A birth tick later than now clamps to age 0. fadeIn is then 0, so the lifeFactor
            // check skips the tile.
            val ageTicks = (nowTick - tile.bornAtTick).coerceAtLeast(0.0)
            if (ageTicks >= lifeF) continue

            val ageFrac = ageTicks.toFloat() / lifeF
            // Fade in quickly so the patch doesn't pop, fade out over
            // its full lifetime.
            val fadeIn = (ageTicks.toFloat() / 6f).coerceAtMost(1f)
            // Example: at age 3, (1 - 3/80) * 0.5 ≈ 0.48. From age 6 on, only the linear fade-out
            // remains: at age 40 the factor is 0.5.
            val lifeFactor = ((1f - ageFrac) * fadeIn).coerceIn(0f, 1f)
            // Drops near-invisible tiles: those under about 0.06 ticks old or past about 79.2
            // ticks.
            if (lifeFactor <= 0.01f) continue

            // Slow per-tile pulse, offset by the tile position so the
            // field doesn't breathe as one.
            val pulse = 0.5f +
                0.5f * kotlin.math.sin(nowTick.toFloat() * 0.08f + (tile.x + tile.z) * 0.35f)

            // pulse is in 0..1, so the centre only reaches 70% of the way to MOULD_MID and the
            // buds 50% of the way to MOULD_LIGHT.
            val centreColor = lerpColor(MOULD_DARK, MOULD_MID, pulse * 0.7f)
            val sideColor = lerpColor(MOULD_MID, MOULD_LIGHT, pulse * 0.5f)
            val centreAlpha = (lifeFactor * BASE_ALPHA_MAX).toInt().coerceIn(0, BASE_ALPHA_MAX)
            val sideAlpha = (lifeFactor * SIDE_ALPHA_MAX).toInt().coerceIn(0, SIDE_ALPHA_MAX)

            val centreX = tile.x + 0.5
            val centreY = tile.y + Y_LIFT
            val centreZ = tile.z + 0.5

            poseStack.method_22903()
            // Geometry is placed relative to the camera position, not in absolute world
            // coordinates.
            poseStack.method_22904(centreX - camPos.field_1352, centreY - camPos.field_1351, centreZ - camPos.field_1350)

            // Per-tile rotation so adjacent patches don't share
            // orientation (would read as a copy-pasted stamp).
            val centreYaw = (((tile.x * 7 + tile.z * 11) and 15) / 16f) * TWO_PI_F
            poseStack.method_22903()
            poseStack.method_22907(class_7833.field_40716.rotation(centreYaw))
            drawPatch(poseStack, buffers, CENTRE_HALF_XZ, CENTRE_HALF_Y, centreColor, centreAlpha)
            poseStack.method_22909()

            // Three child blobs around the centre, placed by a hash of the
            // tile position so the budding edge isn't symmetric.
            for (i in 0 until 3) {
                // The value 255 maps to 1.0, the same angle as 0.
                val h = (((tile.x * 31 + tile.z * 17 + i * 91) and 255) / 255f)
                val ang = h * TWO_PI_F
                // Distance ranges from 0.20 to 0.30. Example: x=2, z=3, i=0 gives 5/7 * 0.10 +
                // 0.20 ≈ 0.27. Adding the 0.18 half-extent, a bud reaches up to 0.48, past the
                // centre's 0.42.
                val dist = 0.20f + (((tile.x + tile.z + i) and 7) / 7f) * 0.10f
                val ox = cos(ang.toDouble()).toFloat() * dist
                val oz = sin(ang.toDouble()).toFloat() * dist
                val yaw = (h * TWO_PI_F)
                poseStack.method_22903()
                poseStack.method_22904(ox.toDouble(), 0.0, oz.toDouble())
                poseStack.method_22907(class_7833.field_40716.rotation(yaw))
                drawPatch(poseStack, buffers, SIDE_HALF_XZ, SIDE_HALF_Y, sideColor, sideAlpha)
                poseStack.method_22909()
            }

            // This matches the method_22903 before the tile's translation, so each tile starts
            // from the caller's pose.
            poseStack.method_22909()
        }
    }

    /**
     * One slime patch: a cube squashed flat on Y so it reads as a ground
     * disc. [halfXZ] is the X/Z half-extent, [halfY] the half-thickness --
     * deliberately much smaller than [halfXZ].
     */
    private fun drawPatch(
        pose: class_4587,
        buffers: class_4597,
        halfXZ: Float,
        halfY: Float,
        color: Int,
        alpha: Int,
    ) {
        pose.method_22903()
        // halfXZ must be non-zero. The cube keeps its X/Z size while Y shrinks to halfY.
        pose.method_22905(1f, halfY / halfXZ, 1f)
        SpellCubeMeshes.drawCube(pose, buffers, halfXZ, color, alpha, true)
        pose.method_22909()
    }

    /** Channel-wise linear blend of two 0xRRGGBB colours. */
    private fun lerpColor(a: Int, b: Int, t: Float): Int {
        val ar = (a shr 16) and 0xFF
        val ag = (a shr 8) and 0xFF
        val ab = a and 0xFF
        val br = (b shr 16) and 0xFF
        val bg = (b shr 8) and 0xFF
        val bb = b and 0xFF
        // toInt truncates. Example: red 0x17 (23) to 0x2f (47) at t = 0.5 gives 35. The clamp
        // keeps out-of-range t valid.
        val r = (ar + (br - ar) * t).toInt().coerceIn(0, 255)
        val g = (ag + (bg - ag) * t).toInt().coerceIn(0, 255)
        val bl = (ab + (bb - ab) * t).toInt().coerceIn(0, 255)
        return (r shl 16) or (g shl 8) or bl
    }

    private const val TWO_PI_F = (PI * 2.0).toFloat()
}
