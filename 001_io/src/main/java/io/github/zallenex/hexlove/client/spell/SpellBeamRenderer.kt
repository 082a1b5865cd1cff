/*
 * Draws a spell beam on the client as layered tubes. The tubes run from the entity's interpolated
 * position to its synced end point, either along a cubic bezier through a synced bend point or as
 * a tapered zigzag when the entity carries a zigzag amplitude. All geometry is built relative to
 * the interpolated origin, so one point list feeds an outer glow, a pulsing shell and a thinner
 * core. Up to three synced bounce points extend the beam with straight shell segments. A spark
 * splash is drawn at whichever point ends the beam, aimed along its last segment, and a tumbling
 * cube muzzle marks the origin.
 */
package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellBeamEntity

import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_765
import net.minecraft.class_7833
import net.minecraft.class_897

import org.joml.Vector3f

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class SpellBeamRenderer(context: class_5617.class_5618) : class_897<SpellBeamEntity>(context) {

    companion object {
        /**
         * The bezier path yields CURVE_STEPS + 1 points, both endpoints included.
         */
        private const val CURVE_STEPS = 24
        /**
         * Places the first control point 28% of the way along the chord from the shooter.
         */
        private const val BEND_START = 0.28f
        private const val ZIGZAG_STEPS = 48
        /**
         * Triangle-wave cycles over the whole chord; with 48 steps each cycle spans 9.6 samples.
         */
        private const val ZIGZAG_WAVES = 5f
        private const val PULSE_SPEED = 0.85f
        private const val PULSE_FREQ = 11f
        private const val PULSE_STRENGTH_SHELL = 0.32f
        private const val PULSE_STRENGTH_CORE = 0.18f
        private const val SPLASH_SPARKS = 8
        /**
         * Floor for the splash billboard's block light, so the puff stays lit at level 12 or more
         * even in darkness.
         */
        private const val SPLASH_MIN_BLOCK_LIGHT = 12

        private val PUFF = class_2960("hexlove", "textures/entity/wool_puff.png")
        private val WHITE: class_2960 = class_2960("minecraft", "textures/misc/white.png")
    }

    override fun method_3931(entity: SpellBeamEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellBeamEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int
    ) {
        // Radius blended between the previous and current tick; a near-zero radius skips all
        // drawing.
        val radius = class_3532.method_16439(partialTick, entity.clientPrevRadius, entity.clientRadius)
        if (radius <= 0.001f) return

        val originWorld = entity.method_30950(partialTick)
        val endWorld = lerp(entity.clientPrevEnd, entity.clientEnd, partialTick.toDouble())
        val bendWorld = lerp(entity.clientPrevBend, entity.clientBend, partialTick.toDouble())

        val end = endWorld.method_1020(originWorld)
        val bend = bendWorld.method_1020(originWorld)
        val chord = end.method_1033()
        if (chord < 0.05) return

        val time = entity.field_6012 + partialTick
        // Roll advances 0.22 per tick, and visualSeed times roughly 2π gives each beam its own
        // starting phase.
        val roll = time * 0.22f + entity.visualSeed * 6.28f
        val seed = entity.visualSeed * 100f
        // syncedZigzag is in hundredths, so a synced 50 gives a side offset of 0.5.
        val zigzagAmplitude = entity.syncedZigzag / 100f

        val points: List<Vector3f> = if (zigzagAmplitude > 0.001f) {
            // Zigzag: a triangle-wave snake that ping-pongs side to side along
            // the chord toward the hit point, pinned at exactly the same
            // endpoints as the bezier, so it always lands on target.
            val side = perpendicular(end)
            val steps = ZIGZAG_STEPS
            val ampScale = zigzagAmplitude
            (0..steps).map { i ->
                val t = i.toFloat() / steps
                val bx = end.field_1352 * t
                val by = end.field_1351 * t
                val bz = end.field_1350 * t
                // Triangle wave between 1 and -1: 1 at each whole cycle, -1 halfway.
                val phased = t * ZIGZAG_WAVES
                // Worked example: t = 0.1 gives phased 0.5, fraction 0.5, inner value 0, result
                // -1; t = 0.2 gives phased 1.0, fraction 0, result 1.
                val tri = class_3532.method_15379((phased - class_3532.method_15375(phased)) * 2f - 1f) * 2f - 1f
                // Fade the offset to zero right at the endpoints so every loop
                // still converges exactly onto the shooter and the impact point.
                val taper = class_3532.method_15363(t * 6f, 0f, 1f) * class_3532.method_15363((1f - t) * 6f, 0f, 1f)
                val offset = tri * ampScale * taper
                Vector3f(
                    (bx + side.field_1352 * offset).toFloat(),
                    (by + side.field_1351 * offset).toFloat(),
                    (bz + side.field_1350 * offset).toFloat(),
                )
            }
        } else {
            // The start point is the local origin, so its bezier term is zero and is left out of
            // the sum.
            val c1x = end.field_1352 * BEND_START
            val c1y = end.field_1351 * BEND_START
            val c1z = end.field_1350 * BEND_START
            (0..CURVE_STEPS).map { i ->
                val t = i.toDouble() / CURVE_STEPS
                val u = 1.0 - t
                val uu = u * u
                val tt = t * t
                val ttt = tt * t
                // These are the Bernstein weights. At t = 0.5, a = b = 0.375 and ttt = 0.125, so
                // the midpoint is 0.375·c1 + 0.375·bend + 0.125·end. The curve reaches end at t =
                // 1 but only bends toward the bend point.
                val a = 3.0 * uu * t
                val b = 3.0 * u * tt
                Vector3f(
                    (a * c1x + b * bend.field_1352 + ttt * end.field_1352).toFloat(),
                    (a * c1y + b * bend.field_1351 + ttt * end.field_1351).toFloat(),
                    (a * c1z + b * bend.field_1350 + ttt * end.field_1350).toFloat(),
                )
            }
        }

        // Three layers over the same points: an unpulsed glow at 1.8× radius, a full-radius shell
        // scaled by pulse, and a half-radius core with a weaker pulse. Their rolls differ in rate
        // and sign, so the layers turn against each other.
        SpellCubeMeshes.drawCurvedTube(pose, buffers, points, 8, entity.shellColour, 25, -roll * 0.25f) { radius * 1.8f }
        SpellCubeMeshes.drawCurvedTube(pose, buffers, points, 10, entity.shellColour, 255, roll * 0.6f, false) { t ->
            radius * pulse(t, time, seed, PULSE_SPEED, PULSE_STRENGTH_SHELL)
        }
        SpellCubeMeshes.drawCurvedTube(pose, buffers, points, 8, entity.coreColour, 255, -roll * 1.1f, false) { t ->
            radius * 0.5f * pulse(t, time, seed, PULSE_SPEED, PULSE_STRENGTH_CORE)
        }
        drawMuzzle(pose, buffers, radius, entity.coreColour, entity.shellColour, time)

        // Bounce segments: expand each server bounce point into a local-space
        // Vector3f once, up front, reused below for both the tube and splash.
        val bounceCount = entity.syncedBounceCount.coerceAtMost(3)
        val localBounces = ArrayList<Vector3f>(bounceCount)
        for (i in 0 until bounceCount) {
            // Bounce points arrive in world space and are rebased on the same interpolated origin,
            // so the segments join the curve's tip.
            val worldPoint = entity.syncedBouncePoint(i)
            val local = worldPoint.method_1020(originWorld)
            localBounces.add(Vector3f(local.field_1352.toFloat(), local.field_1351.toFloat(), local.field_1350.toFloat()))
        }

        // Each bounce segment starts where the previous one ended; the first starts at the curve's
        // last point.
        var prev = points.last()
        for (i in localBounces.indices) {
            val next = localBounces[i]
            SpellCubeMeshes.drawTube(pose, buffers, prev, next, 8, 1, entity.shellColour, 25, -roll * 0.25f) { radius * 1.8f }
            // Adding i + 1 to t shifts this segment's ripple phase by (i + 1) × PULSE_FREQ radians
            // relative to the curve's.
            SpellCubeMeshes.drawTube(pose, buffers, prev, next, 10, 4, entity.shellColour, 255, roll * 0.6f, false) { t ->
                radius * pulse(t + i + 1, time, seed, PULSE_SPEED, PULSE_STRENGTH_SHELL)
            }
            prev = next
        }

        // The splash (drawSplash below) sits at the beam's FINAL endpoint. If
        // there are bounces, that's the last bounce point; otherwise it's the
        // original curved tip. The splash orients to the last segment's
        // direction — the final bounce segment if bouncing, otherwise the
        // curve's own last segment — not the full chord from the shooter.
        val finalTip = if (localBounces.isNotEmpty()) localBounces.last() else points.last()
        val prevOfFinal = when {
            // With no bounces, the splash aims along the curve's final step. With one bounce it
            // aims from the curve tip, and with more it aims from the second-to-last bounce.
            localBounces.isEmpty() -> if (points.size >= 2) points[points.size - 2] else Vector3f(0f, 0f, 0f)
            localBounces.size == 1 -> points.last()
            else -> localBounces[localBounces.size - 2]
        }
        val dir = Vector3f(finalTip).sub(prevOfFinal)
        // A zero-length last segment, such as a bounce point equal to its predecessor, falls back
        // to +Z instead of normalizing a zero vector.
        if (dir.lengthSquared() > 1.0e-6f) dir.normalize() else dir.set(0f, 0f, 1f)

        drawSplash(pose, buffers, finalTip, dir, radius, entity.shellColour, entity.coreColour, packedLight, time, seed)
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    private fun drawMuzzle(pose: class_4587, buffers: class_4597, radius: Float, core: Int, shell: Int, time: Float) {
        // The push/pop pair keeps the two time-driven rotations on the muzzle cubes only, leaving
        // the pose unchanged for the splash drawn afterwards.
        pose.method_22903()
        pose.method_22907(class_7833.field_40716.rotationDegrees(time * 5f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(time * 3.5f))
        SpellCubeMeshes.drawCube(pose, buffers, radius * 1.1f, shell, 90, true)
        SpellCubeMeshes.drawCube(pose, buffers, radius * 0.55f, core, 240, false)
        pose.method_22909()
    }

    private fun drawSplash(
        pose: class_4587,
        buffers: class_4597,
        at: Vector3f,
        dir: Vector3f,
        radius: Float,
        shell: Int,
        core: Int,
        packedLight: Int,
        time: Float,
        seed: Float,
    ) {
        // The camera's rotation is handed to the billboard so the puff faces the viewer.
        val camera = class_310.method_1551().field_1773.method_19418()
        val facing = camera.method_23767()
        // Keeps the sky-light part of packedLight and raises only the block-light part to
        // SPLASH_MIN_BLOCK_LIGHT.
        val light = class_765.method_23687(
            maxOf(class_765.method_24186(packedLight), SPLASH_MIN_BLOCK_LIGHT),
            class_765.method_24187(packedLight),
        )

        // u and v span the plane perpendicular to dir. The helper axis switches to X when dir is
        // nearly vertical (|y| ≥ 0.9), so the cross product never collapses toward zero.
        val helper = if (abs(dir.y) < 0.9f) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        val u = Vector3f(dir).cross(helper).normalize()
        val v = Vector3f(dir).cross(u).normalize()

        pose.method_22903()
        // Sparks, core and puff are all drawn relative to the splash point until the matching pop.
        pose.method_22904(at.x.toDouble(), at.y.toDouble(), at.z.toDouble())

        // Each spark gets its own steady long->short drift instead of every spark
        // pulsing in lockstep — a rotating star-burst, not a synchronised breathe.
        val breathe = 1f + 0.15f * class_3532.method_15374(time * 0.35f + seed)
        val baseSparkLen = radius * 2.6f * breathe
        val sparkThickness = radius * 0.2f
        for (i in 0 until SPLASH_SPARKS) {
            // Sparks evenly spaced around the full circle.
            val angle = i * 0.7853982f + seed * 0.5f
            val phase = i * 1.9f + seed
            // Each spark's length swings between 0.4 and 1.1 of baseSparkLen, with spark phases
            // 1.9 apart.
            val len = baseSparkLen * (0.75f + 0.35f * class_3532.method_15374(time * 0.25f + phase))
            val dx = (u.x * cos(angle) + v.x * sin(angle)) * len
            val dy = (u.y * cos(angle) + v.y * sin(angle)) * len
            val dz = (u.z * cos(angle) + v.z * sin(angle)) * len
            SpellCubeMeshes.drawTube(
                pose, buffers,
                Vector3f(0f, 0f, 0f),
                Vector3f(dx, dy, dz),
                6, 1, shell, 255, 0f, false,
            ) { sparkThickness }
        }

        SpellCubeMeshes.drawCube(pose, buffers, radius * 0.55f * breathe, core, 255, false)
        SpellCubeMeshes.drawBillboard(
            pose, buffers, PUFF, facing,
            radius * 1.6f * breathe, shell, 110, seed * 0.31f + time * 0.03f, light,
        )
        pose.method_22909()
    }

    /** Travelling sine ripple: a crest slides along the beam plus standing flicker. */
    internal fun pulse(t: Float, time: Float, seed: Float, speed: Float, strength: Float): Float {
        val phase = t * PULSE_FREQ - time * speed + seed
        val wave = class_3532.method_15374(phase) + 0.5f * class_3532.method_15374(phase * 1.7f + 1.3f) +
            0.3f * class_3532.method_15374(phase * 2.9f)
        // The three sines sum to within ±1.8, so the factor stays within 1 ± 0.99·strength: about
        // 0.68 to 1.32 for the shell and 0.82 to 1.18 for the core.
        return 1f + strength * wave * 0.55f
    }

    private fun perpendicular(chord: class_243): class_243 {
        val cross = chord.method_1036(class_243(0.0, 1.0, 0.0))
        // Crossing with straight up gives a horizontal side vector; a vertical chord makes that
        // cross near zero, so the X axis is used instead.
        return if (cross.method_1027() < 1.0e-6) class_243(1.0, 0.0, 0.0) else cross.method_1029()
    }

    /**
     * Component-wise blend: t = 0 returns a's values, and t = 1 returns b's.
     */
    private fun lerp(a: class_243, b: class_243, t: Double): class_243 = class_243(
        class_3532.method_16436(t, a.field_1352, b.field_1352),
        class_3532.method_16436(t, a.field_1351, b.field_1351),
        class_3532.method_16436(t, a.field_1350, b.field_1350),
    )

    // The beam reaches well past the entity's own bounds, so frustum culling is skipped.
    override fun method_3933(entity: SpellBeamEntity, camera: class_4604, camX: Double, camY: Double, camZ: Double): Boolean = true
}
