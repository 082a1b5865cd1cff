/*
 * Draws a spell weight as a translucent block weight with a handle, hung from two chains and sized
 * by its stack count. Its life has three stages: it fades in, it bobs and spins, and over its last
 * FADE_OUT_TICKS it falls, tilts and fades out. The render method works out every timing value
 * once. It then draws the chains in the entity's own frame and, inside a second nested pose, the
 * body, handle and rune, which turn with the spin and tilt. Every shape is a cube or tube from
 * SpellCubeMeshes, and drawFacePlate turns boxes of any proportions into scaled cubes.
 */
package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellWeightEntity
import net.minecraft.class_2960
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897
import org.joml.Vector3f
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin
import kotlin.math.sqrt

class SpellWeightRenderer(context: class_5617.class_5618) : class_897<SpellWeightEntity>(context) {

    /**
     * The same plain texture is returned for every entity, because each mesh call passes its own
     * colour.
     */
    override fun method_3931(entity: SpellWeightEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellWeightEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int
    ) {
        // Adding partialTick gives a fractional age, so motion stays smooth between ticks.
        val t = entity.field_6012 + partialTick
        val stacks = entity.getStacks()
        val life = entity.getLifeTicks().coerceAtLeast(1)
        // The fall starts FADE_OUT_TICKS before the end of life. For example, with life 100 and t
        // 70, fallElapsed is 10 and fallProgress is 0.25.
        val fallElapsed = t - (life - FADE_OUT_TICKS)
        val fallProgress = (fallElapsed / FADE_OUT_TICKS).coerceIn(0f, 1f)

        // Uses the whole-tick age, not t, so the fade-in moves in steps: at age 3 it is 0.5, and
        // from age 6 it is 1.
        val fadeInAlpha = (entity.field_6012.toFloat() / FADE_IN_TICKS).coerceIn(0f, 1f)
        // Cubing the progress keeps the weight nearly opaque early in the fall: at progress 0.25
        // the alpha is still about 0.984.
        val fadeOutAlpha = 1f - (fallProgress * fallProgress * fallProgress)
        val alphaScale = fadeInAlpha * fadeOutAlpha * WEIGHT_OPACITY

        // At one stack bodyHalf is 0.24, which makes handleHalf 0.144, handleW 0.156 and handleT
        // 0.024.
        val bodyHalf = bodyHalfExtent(stacks)
        val handleHalf = bodyHalf * HANDLE_HALF_RATIO
        val handleW = bodyHalf * HANDLE_WIDTH_RATIO
        val handleT = bodyHalf * HANDLE_THICKNESS_RATIO

        // The low 16 bits of the entity's numeric id, times roughly one degree in radians, give
        // each weight its own phase, so weights side by side don't bob in step.
        val bobPhase = (entity.method_5628() and 0xFFFF) * 0.017453f
        val bobT = t / BOB_PERIOD_TICKS * (PI.toFloat() * 2f) + bobPhase
        // Bob runs between 0 and -0.055 and shrinks to nothing as the fall progresses.
        val bob = -BOB_AMPLITUDE * (sin(bobT) * 0.5f + 0.5f) * (1f - fallProgress)
        // Spin speeds up during the fall, to 5x at fallProgress 1.
        // Wrapping to one turn keeps the angle small as t grows.
        val spin = ((t + 4f * (fallProgress * fallProgress * FADE_OUT_TICKS * 0.5f + (fallElapsed - FADE_OUT_TICKS).coerceAtLeast(0f))) * 0.02f + bobPhase) % (PI.toFloat() * 2f)
        // The drop grows with the square of progress: at progress 0.5 the weight is 0.375 lower.
        val fallOffset = -FALL_DISTANCE * fallProgress * fallProgress
        val fallTilt = fallProgress * FALL_TILT_RAD

        val chainLen = CHAIN_HEIGHT_BASE + bodyHalf * 0.35f
        // At one stack with no bob or fall, this gives 0.25 + 0.084 + 0.24 = 0.574.
        val bodyCenterY = chainLen + bodyHalf + bob + fallOffset

        pose.method_22903()

        // Chain anchors spread with the victim's height, with a minimum span.
        val refHeight = entity.getVictimHeight().coerceAtLeast(0.4f)
        // A victim 1.8 tall gives a shoulder of 0.36, while a victim 0.5 tall gives 0.1, which is
        // raised to 0.14.
        val shoulder = (refHeight * SHOULDER_SPAN_RATIO).coerceAtLeast(0.14f)
        val leftAnchorY = 0f
        val rightAnchorY = 0f
        val handleBaseY = bodyCenterY + bodyHalf + handleHalf * 0.6f
        // Chains fade twice as fast as the fall, so they are fully gone at fallProgress 0.5 while
        // the body is still visible.
        val chainFade = alphaScale * (1f - (fallProgress * 2f).coerceAtMost(1f))

        // Chains that are almost fully transparent are skipped, which saves the mesh work.
        if (chainFade > 0.005f) {
            // The chains are drawn before the body's transform, so their ends are in the entity
            // frame and do not follow the spin or tilt.
            drawChain(
                pose,
                buffers,
                t,
                bobPhase,
                -shoulder,
                leftAnchorY,
                0f,
                -handleW * 0.65f,
                handleBaseY,
                0f,
                handleT * 0.45f,
                chainFade,
                0
            )
            // The right chain is half a sway cycle out of phase with the left, and seed 137 moves
            // its sway angle a further 2.33 radians, so the two chains don't swing as a mirror
            // pair.
            drawChain(
                pose,
                buffers,
                t,
                bobPhase + 3.14f,
                shoulder,
                rightAnchorY,
                0f,
                handleW * 0.65f,
                handleBaseY,
                0f,
                handleT * 0.45f,
                chainFade,
                137
            )
        }

        // This second push is nested inside the one at the start of the method, and both are
        // popped together once the rune is drawn.
        pose.method_22903()
        pose.method_22904(0.0, bodyCenterY.toDouble(), 0.0)
        if (fallTilt > 0.0001f) {
            pose.method_22907(class_7833.field_40714.rotation(fallTilt))
        }
        pose.method_22907(class_7833.field_40716.rotation(spin))

        drawBody(pose, buffers, bodyHalf, alphaScale)
        drawHandle(pose, buffers, bodyHalf, handleHalf, handleW, handleT, alphaScale)

        // The glow pulses between 0.1 and 1.0.
        val runeGlow = 0.55f + 0.45f * sin((t * 0.11f + bobPhase).toDouble()).toFloat()
        drawRune(pose, buffers, bodyHalf, t, bobPhase, alphaScale, runeGlow)

        pose.method_22909()
        pose.method_22909()

        // Called after both pops, so the base renderer gets the pose exactly as it was passed in.
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    /**
     * The weight is built from a core cube with overlapping plates, and each plate is a scaled
     * cube drawn by drawFacePlate.
     */
    private fun drawBody(pose: class_4587, buffers: class_4597, half: Float, alphaScale: Float) {
        val a = mkAlpha(255, alphaScale)
        val edgeA = mkAlpha(255, alphaScale)

        // The core is slightly smaller than half, so the plates at 0.9 × half stand out past it
        // and show as a raised rim.
        SpellCubeMeshes.drawCube(pose, buffers, half * 0.95f, BODY_COLOUR, a, true)

        val capScale = 0.85f
        val capHalf = half * capScale
        val capOffset = half * 0.9f
        val capThicknessRatio = 0.10f
        val capThickness = half * capThicknessRatio

        // The four side plates are thin in the axis they face, at 10% of half, and sit at ±0.9 ×
        // half on x and z.
        drawFacePlate(pose, buffers, capThickness, capHalf, capHalf, capOffset, 0f, 0f, BODY_COLOUR, a)
        drawFacePlate(pose, buffers, capThickness, capHalf, capHalf, -capOffset, 0f, 0f, BODY_COLOUR, a)
        drawFacePlate(pose, buffers, capHalf, capHalf, capThickness, 0f, 0f, capOffset, BODY_COLOUR, a)
        drawFacePlate(pose, buffers, capHalf, capHalf, capThickness, 0f, 0f, -capOffset, BODY_COLOUR, a)

        // Only the bottom gets a darker plate; the top is left open for the handle plugs and the
        // rune.
        drawFacePlate(pose, buffers, capHalf, capThickness, capHalf, 0f, -capOffset, 0f, BOTTOM_COLOUR, edgeA)

        val chamferHalf = half * 0.36f
        val chamferOffset = half * 0.78f
        // The three nested signs place one chamfer block on each of the 8 corners, at ±0.78 × half
        // on every axis.
        for (sx in listOf(-1, 1)) {
            for (sy in listOf(-1, 1)) {
                for (sz in listOf(-1, 1)) {
                    drawFacePlate(
                        pose,
                        buffers,
                        chamferHalf,
                        chamferHalf,
                        chamferHalf,
                        sx * chamferOffset,
                        sy * chamferOffset,
                        sz * chamferOffset,
                        CHAMFER_COLOUR,
                        edgeA
                    )
                }
            }
        }

        val plugHalf = half * 0.22f
        val plugOffsetY = half * 0.9f
        val plugOffsetX = half * 0.55f
        // The two plugs at x = ±0.55 × half sit on the top face, just inside where the handle
        // uprights stand at ±0.65 × handleW.
        drawFacePlate(pose, buffers, plugHalf, plugHalf * 0.85f, plugHalf, plugOffsetX, plugOffsetY, 0f, HANDLE_BASE_COLOUR, a)
        drawFacePlate(pose, buffers, plugHalf, plugHalf * 0.85f, plugHalf, -plugOffsetX, plugOffsetY, 0f, HANDLE_BASE_COLOUR, a)
    }

    private fun drawHandle(
        pose: class_4587,
        buffers: class_4597,
        bodyHalf: Float,
        handleHalf: Float,
        handleW: Float,
        handleT: Float,
        alphaScale: Float
    ) {
        val a = mkAlpha(255, alphaScale)

        // At one stack, baseY is 0.228, topY is 0.4584 and archPeak is 0.4944, with the middle
        // point 0.0144 higher still.
        val baseY = bodyHalf * 0.95f
        val topY = baseY + handleHalf * 1.6f
        val archPeak = topY + handleHalf * 0.25f

        val leftBase = Vector3f(-handleW * 0.65f, baseY, 0f)
        val leftTop = Vector3f(-handleW * 0.85f, topY, 0f)
        val rightBase = Vector3f(handleW * 0.65f, baseY, 0f)
        val rightTop = Vector3f(handleW * 0.85f, topY, 0f)
        val topLeft = Vector3f(-handleW * 0.45f, archPeak, 0f)
        val top = Vector3f(0f, archPeak + handleHalf * 0.1f, 0f)
        val topRight = Vector3f(handleW * 0.45f, archPeak, 0f)

        SpellCubeMeshes.drawTube(pose, buffers, leftBase, leftTop, 8, 2, HANDLE_METAL, a, 0f) { handleT }
        SpellCubeMeshes.drawTube(pose, buffers, rightBase, rightTop, 8, 2, HANDLE_METAL, a, 0f) { handleT }

        // The arch starts and ends at the upright tops, so it joins both straight tubes without a
        // gap.
        SpellCubeMeshes.drawCurvedTube(
            pose, buffers,
            listOf(leftTop, topLeft, top, topRight, rightTop),
            8, HANDLE_METAL, a, 0f
        ) { handleT }

        // Each bolt is a short collar spanning 6% below and 6% above the upright's base.
        for (side in listOf(-1, 1)) {
            SpellCubeMeshes.drawTube(
                pose,
                buffers,
                Vector3f(side * handleW * 0.65f, baseY * 0.94f, 0f),
                Vector3f(side * handleW * 0.65f, baseY * 1.06f, 0f),
                8,
                1,
                HANDLE_BOLT,
                a,
                0f
            ) { handleT }
        }
    }

    private fun drawRune(
        pose: class_4587,
        buffers: class_4597,
        bodyHalf: Float,
        t: Float,
        bobPhase: Float,
        alphaScale: Float,
        glow: Float
    ) {
        // The colour blends from dark to bright red as the glow rises. At glow 0.5 the red channel
        // is 74 + 181 × 0.5, which is 164.
        val rgb = mixRgb(RUNE_DARK, RUNE_BRIGHT, glow)
        // The base alpha runs from 200 to 255 with the glow and is then scaled by the weight's
        // fade.
        val a = mkAlpha((200 + 55 * glow).toInt(), alphaScale)

        // The rune sits 1% above the top face, so it is drawn just off the body's surface rather
        // than in it.
        val offsetY = bodyHalf * 1.01f
        pose.method_22903()
        pose.method_22904(0.0, offsetY.toDouble(), 0.0)
        // The rune turns at its own rate on top of the body's spin, because this rotation is
        // applied inside the spun pose.
        pose.method_22907(class_7833.field_40716.rotation(t * 0.03f + bobPhase * 0.5f))

        val barLen = bodyHalf * 0.62f
        val barThick = bodyHalf * 0.11f
        // Two crossed flat bars form a plus sign, with one small block in each of the four
        // diagonal corners.
        drawFacePlate(pose, buffers, barLen, barThick * 0.4f, barThick, 0f, 0f, 0f, rgb, a)
        drawFacePlate(pose, buffers, barThick, barThick * 0.4f, barLen, 0f, 0f, 0f, rgb, a)

        val cornerOff = bodyHalf * 0.55f
        val cornerSize = bodyHalf * 0.09f
        for (sx in listOf(-1, 1)) {
            for (sz in listOf(-1, 1)) {
                drawFacePlate(pose, buffers, cornerSize, cornerSize * 0.5f, cornerSize, sx * cornerOff, 0f, sz * cornerOff, rgb, a)
            }
        }

        pose.method_22909()
    }

    private fun drawChain(
        pose: class_4587,
        buffers: class_4597,
        t: Float,
        bobPhase: Float,
        x0: Float,
        y0: Float,
        z0: Float,
        x1: Float,
        y1: Float,
        z1: Float,
        baseThickness: Float,
        alphaScale: Float,
        seedOffset: Int
    ) {
        val a = mkAlpha(255, alphaScale)
        // Links alternate between full thickness and 0.72 of it, which gives the chain its
        // link-by-link look.
        val linkCount = 5

        val swaySeed = t * 0.10f + bobPhase + seedOffset * 0.017f
        // One sway value is shared by every link, so the whole chain bows as a single curve, at
        // most 35% of the link thickness.
        val sway = class_3532.method_15374(swaySeed) * (baseThickness * 0.35f)

        for (i in 0 until linkCount) {
            val tt0 = i.toFloat() / linkCount
            val tt1 = (i + 1).toFloat() / linkCount
            val left0 = wobbleXZ(x0, y0, z0, x1, y1, z1, tt0, sway)
            val left1 = wobbleXZ(x0, y0, z0, x1, y1, z1, tt1, sway)

            // Each link is a straight tube between two points on the bowed curve.
            val linkThickness = if (i % 2 == 0) baseThickness else baseThickness * 0.72f
            SpellCubeMeshes.drawTube(
                pose,
                buffers,
                left0,
                left1,
                6,
                1,
                CHAIN_METAL,
                a,
                0f
            ) { linkThickness }
        }
    }

    /**
     * Returns the point at fraction t along the segment, pushed sideways in the XZ plane by a
     * triangular profile. The push is zero at both ends and reaches amp at t = 0.5.
     */
    private fun wobbleXZ(
        x0: Float,
        y0: Float,
        z0: Float,
        x1: Float,
        y1: Float,
        z1: Float,
        t: Float,
        amp: Float
    ): Vector3f {
        val mx = x1 - x0
        val mz = z1 - z0
        // The clamp avoids dividing by zero. When both ends share x and z, mx and mz are 0, so the
        // push is zero and the curve stays straight.
        val len = sqrt(mx * mx + mz * mz).coerceAtLeast(0.0001f)
        val px = -mz / len
        // For the chains here z0 and z1 are both 0, so (px, pz) is (0, ±1) and the sway always
        // moves along z.
        val pz = mx / len
        val lane = amp * (1f - abs(t * 2f - 1f))
        return Vector3f(
            x0 + (x1 - x0) * t + px * lane,
            y0 + (y1 - y0) * t,
            z0 + (z1 - z0) * t + pz * lane
        )
    }

    /**
     * Draws a box with half-extents hx, hy and hz, centred at (ox, oy, oz), by scaling a cube
     * whose half-size is hy.
     */
    private fun drawFacePlate(
        pose: class_4587,
        buffers: class_4597,
        hx: Float,
        hy: Float,
        hz: Float,
        ox: Float,
        oy: Float,
        oz: Float,
        color: Int,
        alpha: Int
    ) {
        pose.method_22903()
        pose.method_22904(ox.toDouble(), oy.toDouble(), oz.toDouble())
        val uniform = hy.coerceAtLeast(0.0001f)
        // For example, hx 0.204, hy 0.204 and hz 0.024 give a scale of (1, 1, 0.1176), which is a
        // thin plate facing z.
        pose.method_22905(hx / uniform, 1f, hz / uniform)
        SpellCubeMeshes.drawCube(pose, buffers, uniform, color, alpha, true)
        pose.method_22909()
    }

    private fun bodyHalfExtent(stacks: Int): Float {
        // Each stack past the first adds 0.06 before scaling. One stack gives 0.24, and three
        // stacks give 0.336.
        val raw = 0.3f + 0.06f * (stacks - 1)
        return raw * SIZE_SCALE
    }

    private fun mkAlpha(base: Int, scale: Float): Int =
        (base.coerceIn(0, 255) * scale.coerceIn(0f, 1f)).toInt().coerceIn(0, 255)

    private fun mixRgb(from: Int, to: Int, k: Float): Int {
        val f = k.coerceIn(0f, 1f)
        val fr = mixChannel(from, to, f, 16)
        val fg = mixChannel(from, to, f, 8)
        val fb = mixChannel(from, to, f, 0)
        return (fr shl 16) or (fg shl 8) or fb
    }

    private fun mixChannel(from: Int, to: Int, f: Float, shift: Int): Int {
        // The shift picks the byte for one channel: 16 for red, 8 for green, 0 for blue.
        val cf = (from shr shift) and 0xFF
        val ct = (to shr shift) and 0xFF
        return (cf + (ct - cf) * f).toInt().coerceIn(0, 255)
    }

    /**
     * Returns true for every camera, so the weight and its chains are never culled by its bounding
     * box.
     */
    override fun method_3933(
        entity: SpellWeightEntity,
        camera: class_4604,
        camX: Double,
        camY: Double,
        camZ: Double
    ): Boolean = true

    companion object {
        private const val HANDLE_HALF_RATIO = 0.6f
        private const val HANDLE_WIDTH_RATIO = 0.65f
        private const val HANDLE_THICKNESS_RATIO = 0.10f
        private const val CHAIN_HEIGHT_BASE = 0.25f
        private const val SHOULDER_SPAN_RATIO = 0.20f
        private const val BOB_AMPLITUDE = 0.055f
        private const val BOB_PERIOD_TICKS = 22f
        private const val FADE_IN_TICKS = 6
        /**
         * Both fade lengths are whole ticks. They are divided as floats above, so the fractions
         * are not truncated.
         */
        private const val FADE_OUT_TICKS = 40
        private const val WEIGHT_OPACITY = 0.70f
        private const val SIZE_SCALE = 0.80f
        private const val FALL_DISTANCE = 1.5f
        private const val FALL_TILT_RAD = 0.5f

        private const val BODY_COLOUR = 0x2A2624
        private const val BOTTOM_COLOUR = 0x150F0E
        private const val CHAMFER_COLOUR = 0x3B3532
        private const val HANDLE_METAL = 0x8A7E76
        private const val HANDLE_BOLT = 0x1B1615
        private const val HANDLE_BASE_COLOUR = 0x4A423F
        private const val CHAIN_METAL = 0x393330
        private const val RUNE_DARK = 0x4A0A0A
        private const val RUNE_BRIGHT = 0xFF3020

        private val WHITE: class_2960 =
            class_2960("minecraft", "textures/misc/white.png")
    }
}
