package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.client.ClientMoltenTrail
import io.github.zallenex.hexlove.spell.cast.MoltenTrail

import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.sqrt

import net.minecraft.class_1921
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_4184
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_765

import org.joml.Matrix4f

/**
 * Composes the molten-trail "pixel art" pattern from square pixels:
 *
 * - **Top pixels** (CELL_SIZE × CELL_SIZE, up-facing) lay flat on a top
 *   face of the patch.
 * - **Side pixels** (CELL_SIZE × CELL_SIZE, outward-facing) drape over the
 *   rim of a surface that drops away — same idea as a single layer of
 *   water falling over the edge of a cup. A side pixel is positioned on
 *   the vertical face of the ledge the cell fell off and sinks down it.
 * - A subset of cells is **dropped** at a fixed rate to leave holes,
 *   so the patch reads as varied rather than a uniform grid.
 */
object MoltenTrailRenderer {

    private const val CELL_SIZE = 0.16f
    private const val HALF_CELL = CELL_SIZE * 0.5f
    /** Vertical offset of top pixels above the detected block top. */
    private const val TOP_LIFT = 0.021f
    /** Horizontal offset of side pixels outward from the detected face plane. */
    private const val FACE_LIFT = 0.016f

    /**
     * Number of blocks stepped back toward the puddle centre when looking for
     * the ledge a cell has fallen off.
     */
    private const val BEND_MAX_STEPS = 6

    private const val FADE_IN_TICKS = 10f
    private const val FADE_OUT_TICKS = 14f

    /**
     * A plain white texture, so vertex colour alone sets each pixel's colour.
     */
    private val WHITE: class_2960 = class_2960("minecraft", "textures/misc/white.png")

    /**
     * Colours from dark scorch (index 0) to bright orange (index 7); cells
     * nearer the puddle centre tend to pick higher indices.
     */
    private val PALETTE = intArrayOf(
        0x4A1408, // 0 — burned scorch
        0x6E1E0C, // 1 — deep char
        0x8E2A10, // 2 — dark red
        0xB03D14, // 3 — forge red
        0xD25218, // 4 — red orange
        0xEA6A1E, // 5 — bright orange
        0xFF8228, // 6 — warm orange
        0xFFA038, // 7 — sun orange
    )

    private const val TOP_ALPHA_BASE = 220
    private const val BENT_ALPHA_BASE = 235
    private const val FALL_ALPHA_BASE = 180
    // Fraction of cells left out to leave holes in the pattern.
    private const val SKIP_RATE = 0.10f

    /**
     * One mutable position is reused for every probe to avoid allocating per cell. Its contents
     * are valid only until the next probe.
     */
    private val cursor = class_2338.class_2339()

    /** How far below the puddle Y a block top may sit and still count. */
    private const val SURFACE_TOLERANCE = 0.3

    @JvmStatic
    fun render(poseStack: class_4587, buffers: class_4597, camera: class_4184) {
        if (!ClientMoltenTrail.hasAny()) return
        val minecraft = class_310.method_1551()
        val level = minecraft.field_1687 ?: return
        val partialTick = minecraft.method_1488()
        val camPos = camera.method_19326()
        val nowTick = level.method_8510().toDouble() + partialTick
        // Lifetime of a puddle in ticks.
        val lifeF = 80f

        val consumer = buffers.getBuffer(class_1921.method_23580(WHITE))
        // The same light value is used for every pixel, whatever the light where it sits.
        val light = class_765.method_23687(15, 15)

        ClientMoltenTrail.snapshot().forEach { trail ->
            val age = (nowTick - trail.bornAtTick).coerceAtLeast(0.0).toFloat()
            // Trails older than the lifetime are skipped here even if the snapshot still holds
            // them.
            if (age >= lifeF) return@forEach
            // Both ramps cap at 1. At age 5, fadeIn is 0.5; at age 73, fadeOut is (80-73)/14 =
            // 0.5.
            val fadeIn = (age / FADE_IN_TICKS).coerceAtMost(1.0f)
            val fadeOut = ((lifeF - age) / FADE_OUT_TICKS).coerceAtMost(1.0f)
            val master = (fadeIn * fadeOut).coerceIn(0f, 1f)
            // At age 0 the master factor is 0, so just-born and nearly expired trails draw
            // nothing.
            if (master <= 0.02f) return@forEach

            // Radius grows from 55% to 100% of trail.radius over the first 9 ticks.
            val radiusGrow = (age / 9f).coerceAtMost(1f)
            val radius = trail.radius * (0.55f + 0.45f * radiusGrow)
            val radiusSq = radius * radius
            // Example: radius 0.55 gives reach ceil(0.55/0.16) = 4, a 9×9 cell grid before the
            // circle test.
            val reach = ceil(radius / CELL_SIZE).toInt()

            for (gj in -reach..reach) {
                for (gi in -reach..reach) {
                    val h0 = mix32(trail.id, gi, gj)
                    // Only the trail id and grid cell feed the hash, so the same cells are dropped
                    // every frame and the holes stay put while the radius grows.
                    if (frac(h0) < SKIP_RATE) continue

                    // Offsets each cell centre by up to ±CELL_SIZE/4 (±0.04) on each axis, so the
                    // grid does not read as rigid.
                    val jx = (frac(h0 xor 0xA5A5A5A5.toInt()) - 0.5f) * CELL_SIZE * 0.5f
                    val jz = (frac(h0 xor 0x5A5A5A5A) - 0.5f) * CELL_SIZE * 0.5f
                    val lx = gi * CELL_SIZE + jx
                    val lz = gj * CELL_SIZE + jz
                    val distSq = lx * lx + lz * lz
                    // The circle test uses the jittered position, so the rim comes out ragged.
                    if (distSq > radiusSq) continue

                    val worldX = trail.x.toDouble() + lx
                    val worldZ = trail.z.toDouble() + lz
                    val placement = classifyCell(
                        level, worldX, trail.y.toDouble(), worldZ,
                        trail.x.toDouble(), trail.z.toDouble(),
                    )

                    // The max() avoids dividing by zero when trail.radius is 0.
                    val centreFactor = (1f - sqrt(distSq) / max(radius, 0.001f)).coerceIn(0f, 1f)
                    val edgeJitter = (frac(h0 xor 0x13579BDF) - 0.5f) * 3.5f
                    // Jitter spans ±1.75. A centre cell gives 6+1±1.75, which clamps to 5..7. An
                    // edge cell gives 1±1.75, and truncation toward zero makes that 0..2.
                    val idx = (centreFactor * 6f + edgeJitter + 1f).toInt()
                        .coerceIn(0, PALETTE.size - 1)
                    val rgb = PALETTE[idx]
                    // twinkle lies in 0.85..1.0 and only scales alpha. yOffset lies in ±0.015.
                    val twinkle = 0.85f + 0.15f * frac(h0 xor 0xDEADBEEF.toInt())
                    val yOffset = (frac(h0 xor 0x2468ACE0) - 0.5f) * 0.030f

                    poseStack.method_22903()
                    // One translate to the placement, relative to the camera;
                    // everything else below is quad-local.
                    poseStack.method_22904(
                        placement.wx - camPos.field_1352,
                        placement.wy - camPos.field_1351,
                        placement.wz - camPos.field_1350,
                    )
                    // Taken after the translate, so the emitters work in quad-local coordinates
                    // around the placement.
                    val mat = poseStack.method_23760().method_23761()

                    when (placement.kind) {
                        Placement.KIND_FLAT -> {
                            // Example: a fully faded-in, full-twinkle cell gets alpha 220.
                            val a = (TOP_ALPHA_BASE * master * twinkle).toInt().coerceIn(0, 255)
                            drawFlatCell(consumer, mat, light, rgb, a, yOffset)
                        }
                        Placement.KIND_BENT_X_POS,
                        Placement.KIND_BENT_X_NEG,
                        Placement.KIND_BENT_Z_POS,
                        Placement.KIND_BENT_Z_NEG -> {
                            val a = (BENT_ALPHA_BASE * master * twinkle).toInt().coerceIn(0, 255)
                            drawBentCell(consumer, mat, light, rgb, a, placement.kind)
                        }
                        Placement.KIND_FALL -> {
                            val a = (FALL_ALPHA_BASE * master * twinkle).toInt().coerceIn(0, 255)
                            // Fallen pixels get no yOffset, so they all sit exactly 0.02 below the
                            // puddle height.
                            drawFlatCell(consumer, mat, light, rgb, a, 0f)
                        }
                    }
                    poseStack.method_22909()
                }
            }
        }
    }

    /**
     * Resolved world position and orientation kind for one pixel in the pattern.
     */
    private data class Placement(
        val wx: Double,
        val wy: Double,
        val wz: Double,
        val kind: Int,
    ) {
        companion object {
            const val KIND_FLAT = 0
            const val KIND_BENT_X_POS = 1
            const val KIND_BENT_X_NEG = 2
            const val KIND_BENT_Z_POS = 3
            const val KIND_BENT_Z_NEG = 4
            const val KIND_FALL = 5
        }
    }

    /**
     * Inspect a cell's terrain to place the renderer primitive.
     *
     * 1. Probe straight down for an activation-block top near the puddle Y.
     *    If found, the cell is part of the flat ledge → flat pixel at that
     *    Y.
     * 2. Otherwise the cell has fallen off the rim. Step back toward the
     *    puddle centre along the dominant horizontal axis, up to
     *    [BEND_MAX_STEPS] blocks. At the first block with a valid top, render
     *    a side pixel on its facing edge, sunk by the cell's distance past that
     *    edge (at most one block). If no ledge appears, fall back to a flat
     *    pixel just below the puddle's own Y.
     */
    private fun classifyCell(
        level: class_1937,
        cellX: Double, puddleY: Double, cellZ: Double,
        centreX: Double, centreZ: Double,
    ): Placement {
        val cx = floor(cellX).toInt()
        val cz = floor(cellZ).toInt()
        // The 0.05 shift puts a puddle lying exactly on a block top, such as y=64.0, at startY 63,
        // so the block it rests on is probed.
        val startY = floor(puddleY - 0.05).toInt()

        val topHere = topSurfaceYNear(level, cx, startY, cz, puddleY)
        if (topHere != null) {
            return Placement(cellX, topHere + TOP_LIFT, cellZ, Placement.KIND_FLAT)
        }

        // Falling case. Pick the dominant horizontal direction and step back
        // toward the centre along it.
        val dx = cellX - centreX
        val dz = cellZ - centreZ
        val horizontalX = abs(dx) >= abs(dz)
        // sign points from the cell back toward the centre along the dominant axis; ties go to X.
        val sign = if (horizontalX) (if (dx > 0) -1 else 1) else (if (dz > 0) -1 else 1)

        val perpStart = if (horizontalX) cx else cz
        val perpFixed = if (horizontalX) cz else cx

        // Cells more than BEND_MAX_STEPS blocks past any ledge get the fallback below.
        for (k in 1..BEND_MAX_STEPS) {
            val perp = perpStart + k * sign
            val px = if (horizontalX) perp else perpFixed
            val pz = if (horizontalX) perpFixed else perp
            val yy = topSurfaceYNear(level, px, startY, pz, puddleY) ?: continue

            // Edge of the found block that faces the cell.
            val edge = (if (sign < 0) perp + 1 else perp).toDouble()
            val along = if (horizontalX) cellX else cellZ
            val across = if (horizontalX) cellZ else cellX
            // With the example above, the drop is 0.3. It is capped at one block so a cell far
            // past the rim does not sink below the face.
            val drop = abs(along - edge).coerceAtMost(1.0)
            // Points from the ledge toward the cell, so the side pixel sits just outside the face
            // rather than inside the block.
            val outward = -sign
            val kind = when {
                // The kind names the direction the side pixel faces. Stepping negative means the
                // cell lies on the positive side of the ledge.
                horizontalX && sign < 0 -> Placement.KIND_BENT_X_POS
                horizontalX -> Placement.KIND_BENT_X_NEG
                sign < 0 -> Placement.KIND_BENT_Z_POS
                else -> Placement.KIND_BENT_Z_NEG
            }
            val faceX = if (horizontalX) edge + outward * FACE_LIFT else across
            val faceZ = if (horizontalX) across else edge + outward * FACE_LIFT
            // Example: a top at 64.0 gives a side pixel at x=10.016, y=63.7, facing +X.
            return Placement(faceX, yy - drop, faceZ, kind)
        }
        // No ledge found within reach: a flat pixel just below the puddle height.
        return Placement(cellX, puddleY - 0.02, cellZ, Placement.KIND_FALL)
    }

    /**
     * Probe a single (bx, bz) column for an activation-block top near the
     * puddle's horizontal plane. A top counts from [SURFACE_TOLERANCE] below
     * to 0.5 above puddleY. Returns null if no valid top is found.
     */
    private fun topSurfaceYNear(
        level: class_1937, bx: Int, startY: Int, bz: Int, puddleY: Double,
    ): Double? {
        // Probe `startY` and `startY - 1`.
        cursor.method_10103(bx, startY, bz)
        var yy = topSurfaceY(level, cursor)
        // A top counts only if it lies in [puddleY-0.3, puddleY+0.5]. Tops outside that band are
        // treated as absent, not clamped.
        if (yy != null && yy >= puddleY - SURFACE_TOLERANCE && yy <= puddleY + 0.50) return yy

        cursor.method_10103(bx, startY - 1, bz)
        yy = topSurfaceY(level, cursor)
        if (yy != null && yy >= puddleY - SURFACE_TOLERANCE && yy <= puddleY + 0.50) return yy
        return null
    }

    /**
     * Return the world-Y of the block's top surface as reported by
     * [MoltenTrail.surfaceTopOf], or null if it reports none.
     */
    private fun topSurfaceY(level: class_1937, pos: class_2338): Double? {
        return MoltenTrail.surfaceTopOf(level, pos)
    }

    // -------------------------------------------------------------- emitters

    private fun drawFlatCell(
        c: class_4588, m: Matrix4f, light: Int, colour: Int, alpha: Int, yOffset: Float,
    ) {
        // Zero alpha emits no vertices at all, rather than an invisible quad.
        if (alpha <= 0) return
        val r = HALF_CELL
        val y = yOffset
        emitVertex(c, m, light, colour, alpha, -r, y,  r, 0f, 1f, 0f, 1f, 0f)
        emitVertex(c, m, light, colour, alpha,  r, y,  r, 1f, 1f, 0f, 1f, 0f)
        emitVertex(c, m, light, colour, alpha,  r, y, -r, 1f, 0f, 0f, 1f, 0f)
        emitVertex(c, m, light, colour, alpha, -r, y, -r, 0f, 0f, 0f, 1f, 0f)
        // Same quad with reversed winding and normal, so it shows from below too.
        emitVertex(c, m, light, colour, alpha, -r, y, -r, 0f, 0f, 0f, -1f, 0f)
        emitVertex(c, m, light, colour, alpha,  r, y, -r, 1f, 0f, 0f, -1f, 0f)
        emitVertex(c, m, light, colour, alpha,  r, y,  r, 1f, 1f, 0f, -1f, 0f)
        emitVertex(c, m, light, colour, alpha, -r, y,  r, 0f, 1f, 0f, -1f, 0f)
    }

    /**
     * Emit a double-sided vertical square pixel oriented by [kind]. The caller
     * has already translated to the centre of the face, so this function only
     * orients the local axes.
     */
    private fun drawBentCell(
        c: class_4588, m: Matrix4f, light: Int, colour: Int, alpha: Int, kind: Int,
    ) {
        if (alpha <= 0) return
        val r = HALF_CELL
        when (kind) {
            Placement.KIND_BENT_X_POS -> {
                // Quad in the YZ plane, front facing +X.
                emitVertex(c, m, light, colour, alpha, 0f, -r,  r, 0f, 1f, 1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f,  r,  r, 0f, 0f, 1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f,  r, -r, 1f, 0f, 1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f, -r, -r, 1f, 1f, 1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f, -r, -r, 1f, 1f, -1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f,  r, -r, 1f, 0f, -1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f,  r,  r, 0f, 0f, -1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f, -r,  r, 0f, 1f, -1f, 0f, 0f)
            }
            // Mirror of KIND_BENT_X_POS, with the front facing -X.
            Placement.KIND_BENT_X_NEG -> {
                emitVertex(c, m, light, colour, alpha, 0f, -r, -r, 0f, 1f, -1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f,  r, -r, 0f, 0f, -1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f,  r,  r, 1f, 0f, -1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f, -r,  r, 1f, 1f, -1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f, -r,  r, 1f, 1f, 1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f,  r,  r, 1f, 0f, 1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f,  r, -r, 0f, 0f, 1f, 0f, 0f)
                emitVertex(c, m, light, colour, alpha, 0f, -r, -r, 0f, 1f, 1f, 0f, 0f)
            }
            Placement.KIND_BENT_Z_POS -> {
                // Quad in the XY plane, front facing +Z.
                emitVertex(c, m, light, colour, alpha, -r, -r, 0f, 0f, 1f, 0f, 0f, 1f)
                emitVertex(c, m, light, colour, alpha, -r,  r, 0f, 0f, 0f, 0f, 0f, 1f)
                emitVertex(c, m, light, colour, alpha,  r,  r, 0f, 1f, 0f, 0f, 0f, 1f)
                emitVertex(c, m, light, colour, alpha,  r, -r, 0f, 1f, 1f, 0f, 0f, 1f)
                emitVertex(c, m, light, colour, alpha,  r, -r, 0f, 1f, 1f, 0f, 0f,-1f)
                emitVertex(c, m, light, colour, alpha,  r,  r, 0f, 1f, 0f, 0f, 0f,-1f)
                emitVertex(c, m, light, colour, alpha, -r,  r, 0f, 0f, 0f, 0f, 0f,-1f)
                emitVertex(c, m, light, colour, alpha, -r, -r, 0f, 0f, 1f, 0f, 0f,-1f)
            }
            // Mirror of KIND_BENT_Z_POS, with the front facing -Z.
            Placement.KIND_BENT_Z_NEG -> {
                emitVertex(c, m, light, colour, alpha,  r, -r, 0f, 0f, 1f, 0f, 0f,-1f)
                emitVertex(c, m, light, colour, alpha,  r,  r, 0f, 0f, 0f, 0f, 0f,-1f)
                emitVertex(c, m, light, colour, alpha, -r,  r, 0f, 1f, 0f, 0f, 0f,-1f)
                emitVertex(c, m, light, colour, alpha, -r, -r, 0f, 1f, 1f, 0f, 0f,-1f)
                emitVertex(c, m, light, colour, alpha, -r, -r, 0f, 1f, 1f, 0f, 0f, 1f)
                emitVertex(c, m, light, colour, alpha, -r,  r, 0f, 1f, 0f, 0f, 0f, 1f)
                emitVertex(c, m, light, colour, alpha,  r,  r, 0f, 0f, 0f, 0f, 0f, 1f)
                emitVertex(c, m, light, colour, alpha,  r, -r, 0f, 0f, 1f, 0f, 0f, 1f)
            }
        }
    }

    private fun emitVertex(
        c: class_4588, m: Matrix4f, light: Int,
        col: Int, alpha: Int,
        x: Float, y: Float, z: Float,
        u: Float, v: Float,
        nx: Float, ny: Float, nz: Float,
    ) {
        // col is packed 0xRRGGBB with no alpha bits, so alpha is passed in separately.
        c.method_22918(m, x, y, z)
            .method_1336((col shr 16) and 0xFF, (col shr 8) and 0xFF, col and 0xFF, alpha)
            .method_22913(u, v)
            .method_22922(class_4608.field_21444)
            .method_22916(light)
            .method_22914(nx, ny, nz)
            .method_1344()
    }

    // -------------------------------------------------------------- noise

    private fun mix32(id: Int, gi: Int, gj: Int): Int {
        // The output depends only on (id, gi, gj), so every frame of a trail reproduces the same
        // pattern.
        var x = (id * 0x9E3779B1.toInt()) xor
                (gi * 0x85EBCA77.toInt()) xor
                (gj * 0xC2B2AE3D.toInt())
        x = x xor (x ushr 16)
        x *= 0x85EBCA6B.toInt()
        x = x xor (x ushr 13)
        x *= 0xC2B2AE35.toInt()
        x = x xor (x ushr 16)
        return x
    }

    private fun frac(hash: Int): Float {
        // Keeps the top 24 bits, which a float holds exactly. Dividing by 2^24-1 maps them onto
        // [0, 1] with both ends reachable.
        val v = (hash ushr 8) and 0xFFFFFF
        return v / 16_777_215f
    }
}
