/*
 * Renders a spell bolt entity client-side as a composition of cubes and tubes, with a
 * camera-facing ribbon tail behind it. Each frame, the render method derives a smoothed time, a
 * spin angle and a unit heading from the entity. It draws the tail from the entity's trail points,
 * then dispatches on the entity's shape to one private draw routine. Every routine works in
 * entity-local space and balances its own matrix pushes and pops, so the outer frame is restored
 * before the base renderer runs. Colours come from the entity, except for the ZALLENEX shape,
 * which uses the fixed palette in the companion.
 */
package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.spell.SpellShape
import net.minecraft.class_2960
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897
import org.joml.Vector3f
import kotlin.math.abs

/**
 * Draws the released spell projectile from primitive cube compositions, with a ribbon tail built from
 * the entity's recorded trail points.
 *
 * Look, per shape:
 *  - ORB: tumbling dual cube shells with a bright core.
 *  - HEAVY: a large tumbling shell and core with four small cubes orbiting inside its frame.
 *  - ELONGATED: two tapered tubes along the travel axis with a shell cube at the tail.
 *  - SEGMENTED: a chain of small cubes weaving along the path.
 *  - SPIKED: a star of axis-aligned tubes around a dense core.
 *  - WISP: three rotating glow cubes on wobbling offsets.
 *  - EMBER: two glow shells, eight flickering flares and a core.
 *  - ZALLENEX: a gold needle wound with braided rails and a bow, trailing two braided ribbons.
 *
 * Cube geometry lives in [SpellCubeMeshes].
 */
class SpellBoltRenderer(context: class_5617.class_5618) : class_897<SpellBoltEntity>(context) {

    /**
     * Every bolt reports the same plain white texture, whatever its shape.
     */
    override fun method_3931(entity: SpellBoltEntity): class_2960 = WHITE

    /**
     * The order is fixed: the tail is drawn first, then one frame is pushed, the shape is drawn
     * and the frame is popped, and only then does the base renderer run.
     */
    override fun method_3936(entity: SpellBoltEntity, yaw: Float, partialTick: Float, pose: class_4587, buffers: class_4597, packedLight: Int) {
        // The width is floored at 0.05 so that a zero or negative render width still gives a
        // visible, non-inverted body; every size below scales from this value.
        val width = entity.renderWidth.coerceAtLeast(0.05f)
        // Adding the partial tick to the tick age makes the animation move smoothly between ticks
        // instead of jumping once per tick.
        val time = entity.field_6012 + partialTick
        // The seed offsets each bolt's rotation so that bolts cast together don't spin in
        // lockstep; for example, age 10 with seed 0.5 gives 80 + 180 = 260 degrees.
        val spin = (time * 8f + entity.visualSeed * 360f)
        val heading = headingOf(entity)

        // Tail first so the body draws over its root; the ribbon is local to the entity.
        drawTail(entity, partialTick, pose, buffers, width)

        // Position is already set by the entity renderer; only push a frame for the shape's own transforms.
        pose.method_22903()
        // Each branch gets the same width and colours, but the rotating shapes take the spin angle
        // while the weaving shapes take raw time.
        when (entity.shape) {
            SpellShape.ORB -> drawOrb(pose, buffers, width, entity.coreColour, entity.shellColour, spin)
            SpellShape.HEAVY -> drawHeavy(pose, buffers, width, entity.coreColour, entity.shellColour, spin)
            SpellShape.ELONGATED -> drawElongated(pose, buffers, width, entity.coreColour, entity.shellColour, heading, spin)
            SpellShape.SEGMENTED -> drawSegmented(pose, buffers, width, entity.coreColour, entity.shellColour, heading, time)
            SpellShape.SPIKED -> drawSpiked(pose, buffers, width, entity.coreColour, entity.shellColour, spin)
            SpellShape.WISP -> drawWisp(pose, buffers, width, entity.coreColour, entity.shellColour, time)
            SpellShape.EMBER -> drawEmber(pose, buffers, width, entity.coreColour, entity.shellColour, time)
            // This shape ignores the entity's core and shell colours and draws with the companion
            // palette.
            SpellShape.ZALLENEX -> drawZallenex(pose, buffers, width, heading, time)
            else -> {}
        }
        // This must pair with the push before the switch; otherwise the shape's transforms would
        // leak into the base renderer's stack.
        pose.method_22909()
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    /** Unit heading from the first two trail points (or the velocity), defaulting to +Z when there is no motion. */
    private fun headingOf(entity: SpellBoltEntity): Vector3f {
        // The heading is the direction from the second trail point to the first; with fewer than
        // two points it falls back to the entity's velocity.
        val pts = entity.trailPoints
        val raw = if (pts.size >= 2) pts.first().method_1020(pts[1]) else entity.method_18798()
        // The squared-length guard stops a zero vector from being normalised, for example on a
        // bolt that is not moving and has no trail yet.
        if (raw.method_1027() < 1.0E-8) return Vector3f(0f, 0f, 1f)
        val n = raw.method_1029()
        return Vector3f(n.field_1352.toFloat(), n.field_1351.toFloat(), n.field_1350.toFloat())
    }

    /**
     * A tail needs at least three points, which also guarantees the two points that
     * drawZallenexTail reads without a check.
     */
    private fun drawTail(entity: SpellBoltEntity, tickDelta: Float, matrices: class_4587, vertices: class_4597, w: Float) {
        val pts = entity.trailPoints
        if (pts.size < 3) return
        // Localise to the current interpolated entity position so the ribbon stays glued to the body
        // and scales in world-blocks.
        val origin = entity.method_30950(tickDelta)
        // Each world-space trail point has the interpolated position subtracted from it, so a
        // point one block behind the bolt becomes roughly (0, 0, -1) in local space.
        val local = pts.map { Vector3f((it.field_1352 - origin.field_1352).toFloat(), (it.field_1351 - origin.field_1351).toFloat(), (it.field_1350 - origin.field_1350).toFloat()) }
        // Ribbon orientation comes from the camera.
        val look = field_4676.field_4686.method_19335()
        // The easter-egg shape trails its own braided ribbons instead.
        if (entity.shape == SpellShape.ZALLENEX) {
            // The camera vector is copied for each call so that the ribbon code can't change the
            // shared camera value.
            drawZallenexTail(matrices, vertices, local, Vector3f(look), w, entity.field_6012 + tickDelta)
            return
        }
        // Outer wide ribbon in the shell colour, inner thin ribbon in the core colour.
        SpellCubeMeshes.drawRibbon(matrices, vertices, local, Vector3f(look), w * 0.9f, entity.shellColour, 170)
        // The inner ribbon is narrower (0.35w against 0.9w) and more opaque (220 against 170), so
        // it reads as a bright core inside the wider shell-coloured band.
        SpellCubeMeshes.drawRibbon(matrices, vertices, local, Vector3f(look), w * 0.35f, entity.coreColour, 220)
    }

    /**
     * This builds two offset copies of the trail that weave on opposite sides of it and draws each
     * as a gold ribbon.
     */
    private fun drawZallenexTail(
        matrices: class_4587,
        vertices: class_4597,
        points: List<Vector3f>,
        facing: Vector3f,
        w: Float,
        time: Float,
    ) {
        // The tangent is the direction from the second trail point to the first; a near-zero
        // tangent means there is no usable direction, so no braid is drawn.
        val tangent = Vector3f(points[0]).sub(points[1])
        if (tangent.lengthSquared() < 1.0E-6f) return
        tangent.normalize()
        // The cross product writes into tangent itself, so side and tangent are the same vector
        // from here on; tangent isn't read again.
        val side = tangent.cross(facing)
        // If the camera looks straight along the trail, the cross product vanishes, so a fixed X
        // axis stands in for the sideways direction.
        if (side.lengthSquared() < 1.0E-6f) side.set(1f, 0f, 0f)
        side.normalize()
        val primary = ArrayList<Vector3f>(points.size)
        val secondary = ArrayList<Vector3f>(points.size)
        points.forEachIndexed { index, point ->
            val progress = 1f - index.toFloat() / points.size.coerceAtLeast(1)
            // The sideways amplitude swings between 0.18w and 0.36w, scaled by the fade factor,
            // and the index term makes the wave travel along the trail over time.
            val offset = Vector3f(side).mul((0.27f + 0.09f * class_3532.method_15374(time * 0.48f - index * 0.75f)) * w * progress)
            primary += Vector3f(point).add(offset)
            secondary += Vector3f(point).sub(offset)
        }
        SpellCubeMeshes.drawRibbon(matrices, vertices, primary, facing, w * 0.31f, ZALLENEX_GOLD, 235)
        SpellCubeMeshes.drawRibbon(matrices, vertices, secondary, facing, w * 0.25f, ZALLENEX_GOLD_DARK, 225)
        // A thin blue thread is laid along only the first four trail points.
        SpellCubeMeshes.drawRibbon(matrices, vertices, points.take(4), facing, w * 0.07f, ZALLENEX_BLUE, 220)
    }

    /**
     * Each shell has its own push and pop, so its tumble doesn't carry over into the next shell or
     * the core. The shells are 0.72w at alpha 80 and 0.52w at alpha 120.
     */
    private fun drawOrb(matrices: class_4587, vertices: class_4597, w: Float, core: Int, shell: Int, spin: Float) {
        // Two nested shells rotating at mismatched rates around an opaque core.
        matrices.method_22903(); matrices.method_22907(class_7833.field_40716.rotationDegrees(spin)); matrices.method_22907(class_7833.field_40714.rotationDegrees(spin * 0.7f))
            SpellCubeMeshes.drawCube(matrices, vertices, w * 0.72f, shell, 80, translucent = true); matrices.method_22909()
        matrices.method_22903(); matrices.method_22907(class_7833.field_40718.rotationDegrees(-spin * 1.3f)); matrices.method_22907(class_7833.field_40714.rotationDegrees(spin * 0.4f))
            SpellCubeMeshes.drawCube(matrices, vertices, w * 0.52f, shell, 120, translucent = true); matrices.method_22909()
        SpellCubeMeshes.drawCube(matrices, vertices, w * 0.34f, core, 255, translucent = false)
    }

    /**
     * A single outer push wraps the shell, the core and the satellites, so the satellites ride the
     * slow tumble of the frame as well as their own orbit.
     */
    private fun drawHeavy(matrices: class_4587, vertices: class_4597, w: Float, core: Int, shell: Int, spin: Float) {
        matrices.method_22903(); matrices.method_22907(class_7833.field_40716.rotationDegrees(spin * 0.25f)); matrices.method_22907(class_7833.field_40718.rotationDegrees(spin * 0.18f))
            SpellCubeMeshes.drawCube(matrices, vertices, w * 1.05f, shell, 190, translucent = true)
            SpellCubeMeshes.drawCube(matrices, vertices, w * 0.66f, core, 255, translucent = false)
            // Four small cubes orbit inside the tumbling frame, bobbing out of plane.
            repeat(4) { i ->
                matrices.method_22903(); matrices.method_22907(class_7833.field_40716.rotationDegrees(spin * 0.9f + i * 90f))
                    // Adding i × 90 degrees spaces the four satellites a quarter turn apart, each
                    // pushed 1.15w out and bobbing up to 0.3w out of plane, with the bob offset
                    // per index.
                    matrices.method_22904((w * 1.15f).toDouble(), (class_3532.method_15374(spin * 0.05f + i) * w * 0.3f).toDouble(), 0.0)
                    SpellCubeMeshes.drawCube(matrices, vertices, w * 0.16f, core, 220, translucent = false); matrices.method_22909()
            }
        matrices.method_22909()
    }

    /**
     * The body spans from 1.1w behind the entity to 2.2w ahead along the heading, a total length
     * of 3.3w.
     */
    private fun drawElongated(matrices: class_4587, vertices: class_4597, w: Float, core: Int, shell: Int, heading: Vector3f, spin: Float) {
        val nose = Vector3f(heading).mul(w * 2.2f)
        val tail = Vector3f(heading).mul(-w * 1.1f)
        // The radius factor stays full while (1 - t) × 1.6 clamps at 1, that is for t up to 0.375.
        // It then narrows linearly to 0.25 at t = 1; for example, t = 0.5 gives 0.85 × 0.62w.
        SpellCubeMeshes.drawTube(matrices, vertices, tail, nose, 8, 8, shell, 110, spin * 0.02f, radiusAt = { t -> w * 0.62f * (0.25f + 0.75f * class_3532.method_15363((1f - t) * 1.6f, 0f, 1f)) })
        SpellCubeMeshes.drawTube(matrices, vertices, tail, nose, 6, 8, core, 245, -spin * 0.03f, radiusAt = { t -> w * 0.24f * (0.2f + 0.8f * class_3532.method_15363((1f - t) * 1.6f, 0f, 1f)) })
        // The tail cube is translated to the tail point before it is rotated, so it spins in place
        // rather than orbiting the entity.
        matrices.method_22903(); matrices.method_22904(tail.x.toDouble(), tail.y.toDouble(), tail.z.toDouble())
            matrices.method_22907(class_7833.field_40716.rotationDegrees(spin))
            SpellCubeMeshes.drawCube(matrices, vertices, w * 0.45f, shell, 90, translucent = true); matrices.method_22909()
    }

    /**
     * The four cubes step back along the heading by 0.85w each, and each cube is displaced
     * sideways by a sine wave that is phase-shifted per index.
     */
    private fun drawSegmented(matrices: class_4587, vertices: class_4597, w: Float, core: Int, shell: Int, heading: Vector3f, time: Float) {
        // Crossing with world up gives a horizontal sideways axis; for a vertical heading the
        // product vanishes, and the fallback is X.
        val side = Vector3f(heading).cross(Vector3f(0f, 1f, 0f))
        if (side.lengthSquared() < 1e-6f) side.set(1f, 0f, 0f)
        side.normalize()
        repeat(4) { i ->
            val along = Vector3f(heading).mul(-(i * 1.0f) * w * 0.85f)
            val waveOff = Vector3f(side).mul(class_3532.method_15374(time * 0.4f - i * 1.1f) * w * 0.55f)
            // The cube size shrinks from 0.5w at the head to 0.26w at index 3; only the head cube
            // uses the core colour and is drawn opaque.
            val size = w * (0.5f - i * 0.08f)
            val bright = if (i == 0) core else shell
            matrices.method_22903(); matrices.method_22904((along.x + waveOff.x).toDouble(), (along.y + waveOff.y).toDouble(), (along.z + waveOff.z).toDouble())
                matrices.method_22907(class_7833.field_40716.rotationDegrees(time * 5f + i * 40f))
                SpellCubeMeshes.drawCube(matrices, vertices, size, bright, if (i == 0) 255 else 200, translucent = i != 0)
            matrices.method_22909()
        }
    }

    private fun drawSpiked(matrices: class_4587, vertices: class_4597, w: Float, core: Int, shell: Int, spin: Float) {
        matrices.method_22903(); matrices.method_22907(class_7833.field_40716.rotationDegrees(spin * 0.5f)); matrices.method_22907(class_7833.field_40714.rotationDegrees(spin * 0.33f))
            SpellCubeMeshes.drawCube(matrices, vertices, w * 0.5f, core, 255, translucent = false)
            // The spike length pulses between 0.92w and 1.28w as the sine term swings by ±0.18.
            val extend = w * (1.1f + 0.18f * class_3532.method_15374(spin * 0.06f))
            val dirs = arrayOf(Vector3f(1f, 0f, 0f), Vector3f(-1f, 0f, 0f), Vector3f(0f, 1f, 0f), Vector3f(0f, -1f, 0f), Vector3f(0f, 0f, 1f), Vector3f(0f, 0f, -1f))
            for (d in dirs) {
                val from = Vector3f(d).mul(w * 0.35f)
                val to = Vector3f(d).mul(extend)
                // The six spikes start at 0.35w on the ± axes of the tumbling frame, and their
                // radius tapers linearly from 0.16w to 0 along the tube.
                SpellCubeMeshes.drawTube(matrices, vertices, from, to, 5, 3, shell, 220, 0f, radiusAt = { t -> w * 0.16f * (1f - t) })
            }
        matrices.method_22909()
    }

    /**
     * There are three glow cubes, each with its own rotation rates and a small wobble of up to
     * 0.22w per axis.
     */
    private fun drawWisp(matrices: class_4587, vertices: class_4597, w: Float, core: Int, shell: Int, time: Float) {
        repeat(3) { plane ->
            val phase = time * 0.09f + plane * 2.1f
            matrices.method_22903()
            matrices.method_22907(class_7833.field_40716.rotationDegrees(time * (3f + plane * 2f)))
            matrices.method_22907(class_7833.field_40718.rotationDegrees(time * (2f - plane)))
            matrices.method_22904(
                (class_3532.method_15374(phase) * w * 0.22f).toDouble(),
                (class_3532.method_15362(phase * 1.3f) * w * 0.22f).toDouble(),
                (class_3532.method_15374(phase * 0.7f) * w * 0.22f).toDouble(),
            )
            // Later planes are smaller but more opaque: sizes 0.85w, 0.65w and 0.45w with alphas
            // 55, 90 and 125. The last plane uses the core colour.
            val s = w * (0.85f - plane * 0.2f)
            val pulse = 1f + 0.1f * class_3532.method_15374(phase * 2f)
            SpellCubeMeshes.drawCube(matrices, vertices, s * pulse, if (plane == 2) core else shell, 55 + plane * 35, translucent = true)
            matrices.method_22909()
        }
    }

    /**
     * The two shells tumble in separate frames, while the flares and the core are drawn in the
     * untransformed entity frame.
     */
    private fun drawEmber(matrices: class_4587, vertices: class_4597, w: Float, core: Int, shell: Int, time: Float) {
        matrices.method_22903(); matrices.method_22907(class_7833.field_40716.rotationDegrees(time * 4f)); matrices.method_22907(class_7833.field_40714.rotationDegrees(time * 2.6f))
            SpellCubeMeshes.drawCube(matrices, vertices, w * 1.0f, shell, 90, translucent = true)
        matrices.method_22909()
        matrices.method_22903(); matrices.method_22907(class_7833.field_40718.rotationDegrees(-time * 3.2f)); matrices.method_22907(class_7833.field_40716.rotationDegrees(time * 1.7f))
            SpellCubeMeshes.drawCube(matrices, vertices, w * 0.72f, shell, 145, translucent = true)
        matrices.method_22909()
        val prongCount = 8
        repeat(prongCount) { i ->
            val phase = time * 0.35f + i * 2.399963f // golden angle phase offset
            // The azimuth steps by 137.508 degrees, converted to radians, per flare, so successive
            // flares spread around the core instead of bunching together.
            val az = i * 137.508f * 0.0174533f
            // The elevation for each flare is fixed by its index and stays within ±0.9 radians;
            // cos and sin of azimuth and elevation then give a spherical direction.
            val el = class_3532.method_15374(i * 1.618f) * 0.9f
            val dir = Vector3f(class_3532.method_15362(az) * class_3532.method_15362(el), class_3532.method_15374(el), class_3532.method_15374(az) * class_3532.method_15362(el)).normalize()
            val flicker = 0.5f + 0.5f * class_3532.method_15374(phase)
            // The flicker runs from 0 to 1, so each flare reaches between 0.85w and 1.4w. It also
            // thickens slightly at the peak.
            val reach = w * (0.85f + 0.55f * flicker)
            val base = Vector3f(dir).mul(w * 0.32f)
            val tip = Vector3f(dir).mul(reach)
            SpellCubeMeshes.drawTube(matrices, vertices, base, tip, 4, 3, shell, 210, phase, radiusAt = { t -> w * (0.08f + 0.04f * flicker) * (1f - t) })
        }
        // The opaque core is drawn after the translucent shells and flares.
        SpellCubeMeshes.drawCube(matrices, vertices, w * 0.36f, core, 255, translucent = false)
    }

    /**
     * The whole figure is laid out in a frame aligned with the heading, using point(), whose
     * forward, lateral and vertical arguments are measured in units of w.
     */
    private fun drawZallenex(matrices: class_4587, vertices: class_4597, w: Float, heading: Vector3f, time: Float) {
        // Up is taken as world Y unless the heading is nearly vertical (|y| ≥ 0.9), in which case
        // X is used, so the cross product never degenerates.
        val up = if (abs(heading.y) < 0.9f) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        val side = Vector3f(heading).cross(up).normalize()
        // The second cross product makes right perpendicular to both heading and side, which
        // completes an orthonormal frame.
        val right = Vector3f(side).cross(heading).normalize()
        fun point(forward: Float, lateral: Float = 0f, vertical: Float = 0f): Vector3f =
            Vector3f(heading).mul(forward * w)
                .add(Vector3f(side).mul(lateral * w))
                .add(Vector3f(right).mul(vertical * w))

        // A needle along the heading, then layered body tubes around its root.
        SpellCubeMeshes.drawTube(
            matrices, vertices, point(0.42f), point(2.65f), 7, 8, ZALLENEX_GOLD, 255,
            roll = time * 0.08f, translucent = false, radiusAt = { t -> w * 0.1f * (1f - 0.8f * t) },
        )
        // A thinner cream strand runs inside the needle and rolls the opposite way.
        SpellCubeMeshes.drawTube(
            matrices, vertices, point(0.55f), point(2.55f), 5, 7, ZALLENEX_CREAM, 245,
            roll = -time * 0.1f, translucent = false, radiusAt = { t -> w * 0.05f * (1f - 0.8f * t) },
        )
        // The body tubes bulge in the middle through sin(tπ); this one is 0.22w at its ends and
        // 0.30w at t = 0.5.
        SpellCubeMeshes.drawTube(
            matrices, vertices, point(-0.78f), point(0.7f), 6, 7, ZALLENEX_GOLD_DARK, 255,
            roll = time * 0.025f, translucent = false, radiusAt = { t -> w * (0.22f + 0.08f * class_3532.method_15374(t * Math.PI.toFloat())) },
        )
        // A slightly smaller gold layer sits inside the dark one, rolling slowly the other way.
        SpellCubeMeshes.drawTube(
            matrices, vertices, point(-0.66f), point(0.58f), 6, 6, ZALLENEX_GOLD, 255,
            roll = -time * 0.018f, translucent = false, radiusAt = { t -> w * (0.17f + 0.06f * class_3532.method_15374(t * Math.PI.toFloat())) },
        )
        // A constant-radius black tube forms the innermost body layer.
        SpellCubeMeshes.drawTube(
            matrices, vertices, point(-0.46f), point(0.34f), 5, 5, ZALLENEX_BLACK, 255,
            roll = time * 0.055f, translucent = false, radiusAt = { _ -> w * 0.1f },
        )

        // Two braided rails on either side of the body.
        listOf(-1f, 1f).forEach { rail ->
            val nodes = ArrayList<Vector3f>(8)
            // Eight nodes run forward from -0.82w to 0.96w. Each rail sits between 0.30w and 0.58w
            // to its side and bobs ±0.2w vertically.
            for (index in 0 until 8) {
                val progress = index / 7f
                // The right rail is offset by π, so the two rails weave in opposite phase.
                val phase = time * 0.28f + index * 0.72f + if (rail > 0f) Math.PI.toFloat() else 0f
                nodes += point(
                    -0.82f + progress * 1.78f,
                    rail * (0.44f + 0.14f * class_3532.method_15374(phase)),
                    0.2f * class_3532.method_15362(phase),
                )
            }
            // The left rail is gold and the right rail is cream; each rail is thickest at the
            // middle of its length.
            SpellCubeMeshes.drawCurvedTube(
                matrices, vertices, nodes, 4, if (rail < 0f) ZALLENEX_GOLD else ZALLENEX_CREAM, 255,
                time * 0.04f, translucent = false, radiusAt = { t -> w * (0.07f + 0.025f * class_3532.method_15374(t * Math.PI.toFloat())) },
            )
        }

        // A bow tied at a knot behind the body.
        val bowKnot = point(-0.6f, 0f, -0.02f)
        // There are four loop ends around the knot. Even indices are blue and unrolled, odd
        // indices are light blue rolled by 0.78, and the first two loops are thicker.
        listOf(
            point(-0.82f, -0.43f, 0.24f),
            point(-0.81f, 0.43f, 0.24f),
            point(-1.06f, -0.3f, -0.2f),
            point(-1.1f, 0.34f, -0.16f),
        ).forEachIndexed { index, end ->
            SpellCubeMeshes.drawTube(
                matrices, vertices, bowKnot, end, 4, 3,
                if (index % 2 == 0) ZALLENEX_BLUE else ZALLENEX_BLUE_LIGHT,
                255,
                roll = if (index % 2 == 0) 0f else 0.78f,
                translucent = false,
                radiusAt = { t -> w * (if (index < 2) 0.07f else 0.055f) * (1f - 0.5f * t) },
            )
        }
        // Band across the bow knot.
        SpellCubeMeshes.drawTube(
            matrices, vertices, point(-0.73f), point(-0.51f), 5, 2,
            ZALLENEX_CREAM, 255, 0f, translucent = false, radiusAt = { _ -> w * 0.09f },
        )
        // Two small crosses raised above the body.
        listOf(-0.28f, 0.24f).forEach { lobe ->
            SpellCubeMeshes.drawTube(
                matrices, vertices, point(lobe - 0.11f, -0.18f, 0.57f), point(lobe + 0.11f, 0.18f, 0.57f),
                4, 2, ZALLENEX_CREAM, 255, roll = 0f, translucent = false, radiusAt = { _ -> w * 0.035f },
            )
            // Each cross is two diagonal tubes between mirrored corners, 0.57w above the body; the
            // second tube's roll differs from the first's.
            SpellCubeMeshes.drawTube(
                matrices, vertices, point(lobe - 0.11f, 0.18f, 0.57f), point(lobe + 0.11f, -0.18f, 0.57f),
                4, 2, ZALLENEX_CREAM, 255, roll = 0.78f, translucent = false, radiusAt = { _ -> w * 0.035f },
            )
        }
    }

    /**
     * Returning true means the bolt is never culled, so its tail stays visible even when the
     * body's box is off screen.
     */
    override fun method_3933(entity: SpellBoltEntity, camera: class_4604, camX: Double, camY: Double, camZ: Double): Boolean = true

    companion object {
        /**
         * This is the texture that method_3931 returns for every bolt.
         */
        private val WHITE = class_2960("minecraft", "textures/misc/white.png")

        // Signature palette of the bespoke sigil drawing.
        private const val ZALLENEX_BLACK = 0x10111B
        /**
         * These values are shades in the same sigil palette, written as hexadecimal RGB values
         * without an alpha byte.
         */
        private const val ZALLENEX_BLACK_EDGE = 0x292C40
        private const val ZALLENEX_GOLD_DARK = 0xA96914
        private const val ZALLENEX_GOLD = 0xF3B937
        private const val ZALLENEX_CREAM = 0xFFE28A
        private const val ZALLENEX_BLUE = 0x3D70EB
        private const val ZALLENEX_BLUE_LIGHT = 0x89B8FF
        private const val ZALLENEX_WHITE = 0xFAF9F5
    }
}
