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
import kotlin.math.max
import kotlin.math.sin

/**
 * Renders a spell beam ([SpellBeamEntity]). The beam is rebuilt every frame from the interpolated
 * origin, tip and bend point:
 *
 *  - the centreline is a **zig-zag** (triangle wave) when the entity has a zig-zag amplitude,
 *    otherwise a **curve** (cubic Bézier bending through the bend point) from origin to tip;
 *  - along it three tubes are drawn: a faint outline, a pulsing shell and a pulsing core;
 *  - the **origin** is a small spinning cube marking the cast point;
 *  - each **bounce** (up to three) adds another segment chained from the previous point;
 *  - a **splash** of sparks, a cube and a billboard marks the final hit point.
 */
class SpellBeamRenderer(context: class_5617.class_5618) : class_897<SpellBeamEntity>(context) {

    override fun method_3931(entity: SpellBeamEntity): class_2960 = WHITE

    /** Skips frustum culling: the beam is always rendered. */
    override fun method_3933(entity: SpellBeamEntity, camera: class_4604, camX: Double, camY: Double, camZ: Double): Boolean =
        true

    override fun method_3936(
        entity: SpellBeamEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        // Interpolated beam radius; nothing to draw while it is (nearly) zero.
        val radius = class_3532.method_16439(partialTick, entity.clientPrevRadius, entity.clientRadius)
        if (radius <= 0.001f) return

        // Tip and bend point relative to the interpolated origin.
        val originWorld = entity.method_30950(partialTick)
        val endWorld = lerp(entity.clientPrevEnd, entity.clientEnd, partialTick.toDouble())
        val bendWorld = lerp(entity.clientPrevBend, entity.clientBend, partialTick.toDouble())
        // All geometry is built relative to the interpolated origin, so the tip and bend are made
        // local to it.
        val end = endWorld.method_1020(originWorld)
        val bend = bendWorld.method_1020(originWorld)
        if (end.method_1033() < 0.05) return  // tip basically on the spawn point: nothing to draw

        // Ticks plus the partial tick, so animations move smoothly between ticks.
        val time = entity.field_6012 + partialTick
        // The per-beam visual seed offsets the twist and pulse phases so beams don't move in sync.
        val roll = time * 0.22f + entity.visualSeed * 6.28f  // axial twist
        val seed = entity.visualSeed * 100f

        // Centreline: a zig-zag if the entity has one, otherwise a cubic curve through the bend point.
        val zigzagAmplitude = entity.syncedZigzag / 100f
        // syncedZigzag is in hundredths of a block: 50 gives an amplitude of 0.5.
        val points: ArrayList<Vector3f> = if (zigzagAmplitude > 0.001f) {
            val side = perpendicular(end)
            val list = ArrayList<Vector3f>(ZIGZAG_STEPS + 1)
            for (i in 0..ZIGZAG_STEPS) {
                val t = i / ZIGZAG_STEPS.toFloat()
                val bx = end.field_1352 * t
                val by = end.field_1351 * t
                val bz = end.field_1350 * t
                // triangle wave in [-1, 1] with ZIGZAG_WAVES periods along the beam
                val phasedT = t * ZIGZAG_WAVES
                // Triangle wave: the fractional part mapped to [-1, 1], folded by abs to [0, 1],
                // then stretched back to [-1, 1]. It peaks at +1 where phasedT is a whole number
                // and bottoms at -1 halfway between. For example, t = 0.1 gives phasedT = 0.5 and
                // a wave of -1.
                val wave = class_3532.method_15379((phasedT - class_3532.method_15375(phasedT)) * 2f - 1f) * 2f - 1f
                // fades the zig-zag out near both ends
                val window = class_3532.method_15363(t * 6f, 0f, 1f) * class_3532.method_15363((1f - t) * 6f, 0f, 1f)
                // The window is 0 at t = 0 and t = 1, so the first and last points sit exactly on
                // the origin and the tip. It is 1 between t = 1/6 and t = 5/6.
                val a = wave * zigzagAmplitude * window
                list.add(
                    Vector3f(
                        (bx + side.field_1352 * a).toFloat(),
                        (by + side.field_1351 * a).toFloat(),
                        (bz + side.field_1350 * a).toFloat(),
                    )
                )
            }
            list
        } else {
            // cubic Bézier: origin, a point along the chord, the bend point, the tip
            val c1x = end.field_1352 * BEND_START
            val c1y = end.field_1351 * BEND_START
            val c1z = end.field_1350 * BEND_START
            val list = ArrayList<Vector3f>(CURVE_STEPS + 1)
            for (i in 0..CURVE_STEPS) {
                val t = i.toDouble() / CURVE_STEPS
                val u = 1.0 - t
                val u2 = u * u
                val t2 = t * t
                val t3 = t2 * t
                // Bernstein weights for control points 1 and 2. The u³ term for point 0 is dropped
                // because the origin is (0, 0, 0) in local space. The curve is pulled toward the
                // bend point but does not in general pass through it.
                val a = 3.0 * u2 * t
                val b = 3.0 * u * t2
                val x = a * c1x + b * bend.field_1352 + t3 * end.field_1352
                val y = a * c1y + b * bend.field_1351 + t3 * end.field_1351
                val z = a * c1z + b * bend.field_1350 + t3 * end.field_1350
                list.add(Vector3f(x.toFloat(), y.toFloat(), z.toFloat()))
            }
            list
        }

        // ---- main body (origin to tip): outline, twisting pulsing shell, and core ----
        SpellCubeMeshes.drawCurvedTube(
            pose, buffers, points, 8,
            entity.shellColour, 25, -roll * 0.25f,
        ) { _ -> radius * 1.35f }
        SpellCubeMeshes.drawCurvedTube(
            pose, buffers, points, 10,
            entity.shellColour, 255, roll * 0.6f, false,
        ) { t -> radius * pulse(t, time, seed + 17f, PULSE_SPEED, PULSE_STRENGTH_SHELL) }
        SpellCubeMeshes.drawCurvedTube(
            pose, buffers, points, 8,
            entity.coreColour, 255, -roll * 1.1f, false,
        ) { t -> radius * 0.55f * pulse(t, time, seed, PULSE_SPEED, PULSE_STRENGTH_CORE) }

        // The origin cube (cast point marker), on top of the column's start.
        drawMuzzle(pose, buffers, radius, entity.coreColour, entity.shellColour, time)

        // ---- bounce segments (at most three): each one chains from the previous point ----
        val bounceCount = entity.syncedBounceCount.coerceAtMost(3)
        val localBounces = ArrayList<Vector3f>(bounceCount)
        for (i in 0 until bounceCount) {
            val local = entity.syncedBouncePoint(i).method_1020(originWorld)
            localBounces.add(Vector3f(local.field_1352.toFloat(), local.field_1351.toFloat(), local.field_1350.toFloat()))
        }
        // Bounce segments chain on from the tip of the main body.
        var prev: Vector3f = points.last()
        for (i in 0 until localBounces.size) {
            val next = localBounces[i]
            SpellCubeMeshes.drawTube(
                pose, buffers, prev, next, 8, 1,
                entity.shellColour, 25, -roll * 0.25f,
            ) { radius * 1.35f }
            // Bounce segments draw only the outline and the shell, with no core. The i * 41 offset
            // keeps consecutive segments from pulsing in step.
            SpellCubeMeshes.drawTube(
                pose, buffers, prev, next, 10, 4,
                entity.shellColour, 255, roll * 0.6f, false,
            ) { t -> radius * pulse(t, time, seed + 17f + i * 41f, PULSE_SPEED, PULSE_STRENGTH_SHELL) }
            prev = next
        }

        // ---- splash at the final hit point ----
        val finalTip = if (localBounces.isNotEmpty()) localBounces.last() else points.last()
        // The point before the final tip sets the impact direction. With one bounce that is the
        // main tip; with none it is the second-to-last centreline point.
        val prevOfFinal = if (localBounces.isNotEmpty())
            (if (localBounces.size == 1) points.last() else localBounces[localBounces.size - 2])
        else points.getOrElse(points.size - 2) { Vector3f(0f, 0f, 0f) }
        val dir = Vector3f(finalTip).sub(prevOfFinal)
        // A zero-length direction falls back to +Z so the axis cross products in drawSplash stay
        // defined.
        if (dir.lengthSquared() > 1e-6f) dir.normalize() else dir.set(0f, 0f, 1f)
        drawSplash(pose, buffers, finalTip, dir, radius, entity.shellColour, entity.coreColour, packedLight, time, seed)

        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    /** Small spinning cube at the origin, marking where the spell was cast from. */
    private fun drawMuzzle(pose: class_4587, buffers: class_4597, radius: Float, core: Int, shell: Int, time: Float) {
        pose.method_22903()
        // Spins 5° and 3.5° per tick on two axes. The push/pop keeps this rotation off the later
        // draws.
        pose.method_22907(class_7833.field_40716.rotationDegrees(time * 5f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(time * 3.5f))
        SpellCubeMeshes.drawCube(pose, buffers, radius * 1.1f, shell, 90, true)
        SpellCubeMeshes.drawCube(pose, buffers, radius * 0.55f, core, 240, false)
        pose.method_22909()
    }

    /**
     * Animated burst where the beam hits something: a pulsing core cube, a spinning wool billboard,
     * and a ring of sparks flung sideways in a plane across the surface (perpendicular to [dir]).
     */
    private fun drawSplash(
        pose: class_4587, buffers: class_4597,
        at: Vector3f, dir: Vector3f, radius: Float,
        shell: Int, core: Int, packedLight: Int, time: Float, seed: Float,
    ) {
        val camera = class_310.method_1551().field_1773.method_19418()
        val rotation = camera.method_23767()
        // Block light is raised to at least SPLASH_MIN_BLOCK_LIGHT; sky light is kept as given.
        val light = class_765.method_23687(
            max(class_765.method_24186(packedLight), SPLASH_MIN_BLOCK_LIGHT),
            class_765.method_24187(packedLight),
        )

        // Build two orthogonal axes perpendicular to the impact direction.
        val helper = if (abs(dir.y) < 0.9f) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        // The helper axis is picked so it is never near-parallel to dir; otherwise the cross
        // product would collapse toward zero.
        val u = Vector3f(dir).cross(helper).normalize()
        // dir and u are unit length and orthogonal, so v is already unit length. The normalize
        // only absorbs rounding.
        val v = Vector3f(dir).cross(u).normalize()

        pose.method_22903()
        // The splash is drawn around the hit point, so the sparks radiate from (0, 0, 0).
        pose.method_22904(at.x.toDouble(), at.y.toDouble(), at.z.toDouble())

        // Sparks: tapered tubes radiating in the plane perpendicular to dir.
        val breathe = 1f + 0.15f * class_3532.method_15374(time * 0.35f + seed)
        // breathe swings between 0.85 and 1.15.
        val baseSparkLen = radius * 2.6f * breathe
        val sparkThickness = radius * 0.20f
        for (i in 0 until SPLASH_SPARKS) {
            // 0.7853982 is π/4, which spaces 8 sparks evenly round a full circle. The step is
            // fixed, so changing SPLASH_SPARKS does not re-space them.
            val angle = i * 0.7853982f + seed * 0.5f
            val phase = i * 1.9f + seed
            // Each spark's length varies between 0.4× and 1.1× of baseSparkLen.
            val len = baseSparkLen * (0.75f + 0.35f * class_3532.method_15374(time * 0.25f + phase))
            // direction in the u/v plane, scaled to the spark length
            val dx = (u.x * cos(angle) + v.x * sin(angle)) * len
            val dy = (u.y * cos(angle) + v.y * sin(angle)) * len
            val dz = (u.z * cos(angle) + v.z * sin(angle)) * len
            // Thickness tapers from 1.05× sparkThickness at the base to 0.15× at the tip.
            SpellCubeMeshes.drawTube(
                pose, buffers, Vector3f(0f, 0f, 0f), Vector3f(dx, dy, dz),
                6, 1,
                shell, 255, 0f, false,
            ) { s -> sparkThickness * (1f - s) * 0.9f + sparkThickness * 0.15f }
        }

        // small pulsing core cube at the impact
        SpellCubeMeshes.drawCube(pose, buffers, radius * 0.55f * breathe, core, 255, false)
        // camera-facing puff billboard, lit at least to SPLASH_MIN_BLOCK_LIGHT
        SpellCubeMeshes.drawBillboard(pose, buffers, PUFF, rotation, radius * 1.6f * breathe, shell, 110, seed * 0.31f + time * 0.03f, light)

        pose.method_22909()
    }

    /** Radius multiplier: a sum of sines travelling along the tube over time. */
    internal fun pulse(t: Float, time: Float, seed: Float, speed: Float, strength: Float): Float {
        // key the pattern to the segment fraction t so it rolls along the beam/tube, offset by a
        // per-beam seed so beams don't beat in step.
        val phase = t * PULSE_FREQ - time * speed + seed
        val wobble = class_3532.method_15374(phase) +
            0.5f * class_3532.method_15374(phase * 1.7f + 1.3f) +
            0.3f * class_3532.method_15374(phase * 2.9f)
        // The wobble lies within ±1.8, so the multiplier stays within 1 ± 0.99 × strength. With
        // the shell's 0.32 the radius swings between about 0.68× and 1.32×.
        return 1f + strength * wobble * (0.55f)
    }

    private fun perpendicular(chord: class_243): class_243 {
        // Crossing with up gives a horizontal side vector. A vertical chord gives a zero vector,
        // so the X axis is used instead.
        val cross = chord.method_1036(class_243(0.0, 1.0, 0.0))
        return if (cross.method_1027() < 1e-6) class_243(1.0, 0.0, 0.0) else cross.method_1029()
    }

    private fun lerp(a: class_243, b: class_243, t: Double) = class_243(
        class_3532.method_16436(t, a.field_1352, b.field_1352),
        class_3532.method_16436(t, a.field_1351, b.field_1351),
        class_3532.method_16436(t, a.field_1350, b.field_1350),
    )

    companion object {
        /** Segments along the curved centreline. */
        private const val CURVE_STEPS = 24

        /** Fraction of origin->tip used as the curve's first control point. */
        private const val BEND_START = 0.28f

        /** Segments along the zig-zag centreline. */
        private const val ZIGZAG_STEPS = 48

        /** Number of zig-zag periods along the beam. */
        private const val ZIGZAG_WAVES = 5f

        /** Pulse speed. */
        private const val PULSE_SPEED = 0.85f

        /** Spatial frequency of the pulsing pattern along the tube. */
        private const val PULSE_FREQ = 11f

        /** Pulse depth on the outer shell / core respectively. */
        private const val PULSE_STRENGTH_SHELL = 0.32f
        private const val PULSE_STRENGTH_CORE = 0.18f

        /** number of radiating sparks in the final-impact burst. */
        private const val SPLASH_SPARKS = 8

        /** Minimum block light for the splash puff so it still reads in the dark. */
        private const val SPLASH_MIN_BLOCK_LIGHT = 12

        /** Texture of the splash puff billboard. */
        private val PUFF = class_2960("hexlove", "textures/entity/wool_puff.png")

        /** Plain white texture, returned as the entity texture. */
        private val WHITE = class_2960("minecraft", "textures/misc/white.png")
    }
}
