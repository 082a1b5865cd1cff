package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.client.ClientHarpoonHud
import io.github.zallenex.hexlove.entity.spell.SpellWebRopeEntity
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_761
import net.minecraft.class_7833
import net.minecraft.class_897
import org.joml.Vector3f
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws the web rope between the caster's hand and its anchor.
 *
 * Three coiled strands (silk, venom and amethyst) wind around a sagging centreline.
 * Crystals ride the amethyst strand, a venom pulse travels toward the hand, and the
 * anchor carries a small crystal nest plus a short impact flash right after the bite.
 * While snapping, the rope splits in the middle and both halves retract and fade.
 */
class SpellWebRopeRenderer(context: class_5617.class_5618) : class_897<SpellWebRopeEntity>(context) {
    override fun method_3931(entity: SpellWebRopeEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellWebRopeEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        // The HUD is notified before any early return, so it hears about the rope even on frames
        // where nothing is drawn.
        ClientHarpoonHud.onRopeRendered(entity)
        val casterId = entity.syncedCasterId
        // A negative id means no caster has been synced yet.
        if (casterId < 0) return
        // If the id doesn't resolve to a class_1657 in this level, nothing is drawn.
        val caster = entity.method_37908().method_8469(casterId) as? class_1657 ?: return

        // All rope geometry is built relative to this interpolated entity position, the origin of
        // the pose stack here.
        val ropeWorld = entity.method_30950(partialTick)
        val handWorld = handOf(caster, partialTick)
        val anchorWorld = entity.syncedAnchor
        val handLocal = Vector3f(
            (handWorld.field_1352 - ropeWorld.field_1352).toFloat(),
            (handWorld.field_1351 - ropeWorld.field_1351).toFloat(),
            (handWorld.field_1350 - ropeWorld.field_1350).toFloat(),
        )
        val anchorLocal = Vector3f(
            (anchorWorld.field_1352 - ropeWorld.field_1352).toFloat(),
            (anchorWorld.field_1351 - ropeWorld.field_1351).toFloat(),
            (anchorWorld.field_1350 - ropeWorld.field_1350).toFloat(),
        )
        val axisVec = Vector3f(anchorLocal).sub(handLocal)
        val length = axisVec.length()
        // Below 0.15 blocks the axis is too short to normalize reliably, so nothing is drawn.
        if (length < 0.15f) return
        val axisNorm = Vector3f(axisVec).normalize()

        // Catenary sag: the line bows downward, more on longer spans.
        val sagAmount = kotlin.math.sqrt(length) * SAG_STRENGTH

        // Emissive strands ignore world lighting, so their glow is dimmed with the camera's
        // distance to the rope midpoint: full glow up close, down to EMISSIVE_MIN far away.
        val camera = class_310.method_1551().field_1773.method_19418().method_19326()
        val midWorld = class_243(
            (handLocal.x + anchorLocal.x) * 0.5 + ropeWorld.field_1352,
            (handLocal.y + anchorLocal.y) * 0.5 + ropeWorld.field_1351 - sagAmount * 0.5,
            (handLocal.z + anchorLocal.z) * 0.5 + ropeWorld.field_1350,
        )
        val camDist = camera.method_1022(midWorld).toFloat()
        // For example, at 12 blocks the factor is 0.5. From 14.4 blocks on, 1 - d/24 falls below
        // 0.4 and is held at EMISSIVE_MIN.
        val emissiveFactor = (1f - camDist / EMISSIVE_FADE_DIST).coerceIn(EMISSIVE_MIN, 1f)

        // Build a perpendicular basis from the rope axis so the helix spins around it.
        val helper = if (kotlin.math.abs(axisNorm.y) < 0.9f) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        val side = Vector3f(axisNorm).cross(helper).normalize()
        val up = Vector3f(axisNorm).cross(side).normalize()
        val timePhase = (entity.field_6012 + partialTick) * TIME_SCALE
        // About 5 segments per block, held to 12..48. A 4-block rope gets 20, a 1-block rope 12,
        // and 9.6 blocks or more gets 48.
        val segments = class_3532.method_15340((length * 5f).toInt(), 12, 48)
        // Turns scale with length so the coil pitch stays at 0.9 turns per block however far the
        // anchor is.
        val helixTurns = length * HELIX_TURNS_PER_BLOCK
        // Spin advances TIME_SCALE * HELIX_SPIN_SPEED = 0.6 radians per tick, one full turn in
        // about 10.5 ticks.
        val helixSpin = timePhase * HELIX_SPIN_SPEED
        val level = caster.method_37908()

        pose.method_22903()
        // Once a snap has started, the rope splits and retracts instead of drawing whole.
        val snapStart = entity.syncedSnapStart
        if (snapStart >= 0) {
            // Clamped at 0 so a snap start slightly ahead of this entity's age doesn't give a
            // negative time. snapT runs 0 to 1 over 5 ticks, for example 0.5 at 2.5 ticks.
            val snapAge = (entity.field_6012 - snapStart + partialTick).coerceAtLeast(0f)
            val snapT = (snapAge / 5).coerceIn(0f, 1f)
            drawSnappedHalves(
                pose, buffers, level, ropeWorld, handLocal, anchorLocal,
                side, up, segments, helixTurns, helixSpin, snapT, emissiveFactor,
            )
        } else {
            // One light per centreline point, segments + 1 in all, matching the points drawStrand
            // builds on the same sagging line.
            val lights = IntArray(segments + 1)
            for (i in 0..segments) {
                val t = i / segments.toFloat()
                val local = centreWithSag(handLocal, anchorLocal, t, sagAmount)
                val worldPos = class_2338.method_49637(
                    local.x + ropeWorld.field_1352, local.y + ropeWorld.field_1351, local.z + ropeWorld.field_1350
                )
                lights[i] = worldLight(level, worldPos)
            }
            // Three braided strands 120° apart. Silk and amethyst take world light sampled along
            // the sagging line; the venom strand glows with the distance-faded emissive factor.
            drawStrand(pose, buffers, handLocal, anchorLocal, side, up, segments, helixTurns,
                helixSpin + 0f, SILK_COLOUR, SILK_ALPHA, SILK_RADIUS, translucentLit = true, lights,
                sagAmount, emissiveFactor = 1f)
            drawStrand(pose, buffers, handLocal, anchorLocal, side, up, segments, helixTurns,
                helixSpin + PHASE_STEP, VENOM_COLOUR, VENOM_ALPHA, VENOM_RADIUS, translucentLit = false,
                null, sagAmount, emissiveFactor)
            drawStrand(pose, buffers, handLocal, anchorLocal, side, up, segments, helixTurns,
                helixSpin + PHASE_STEP * 2f, AMETHYST_COLOUR, AMETHYST_ALPHA, AMETHYST_RADIUS,
                translucentLit = true, lights, sagAmount, emissiveFactor = 1f)

            // Embedded crystals riding the amethyst strand.
            drawAmethystCrystals(pose, buffers, handLocal, anchorLocal, side, up, helixTurns,
                helixSpin + PHASE_STEP * 2f, timePhase, sagAmount)

            // A small pulse of venom travelling up the helix toward the hand.
            drawVenomPulse(pose, buffers, handLocal, anchorLocal, side, up, helixTurns,
                helixSpin + PHASE_STEP, timePhase, sagAmount)

            // Crystal nest at the anchor.
            drawAnchorNest(pose, buffers, anchorLocal, side, up, timePhase)

            // Impact flash right after the bite, fading out over a few ticks.
            val age = entity.field_6012 + partialTick
            // age counts ticks since the entity spawned, so the flash only shows during its first
            // FLASH_DURATION ticks.
            if (age < FLASH_DURATION) {
                drawAnchorFlash(pose, buffers, anchorLocal, side, up, age)
            }
        }
        // Pops the push made before the snap check, so both branches leave the stack balanced
        // before super runs.
        pose.method_22909()
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    /**
     * Snap animation: the rope splits at its middle and both halves retract, one toward the hand
     * and one toward the anchor, thinning and fading as snapT goes from 0 to 1. Lit strands sample
     * world light along each half.
     */
    private fun drawSnappedHalves(
        pose: class_4587,
        buffers: class_4597,
        level: class_1937,
        ropeWorld: class_243,
        handLocal: Vector3f,
        anchorLocal: Vector3f,
        side: Vector3f,
        up: Vector3f,
        segments: Int,
        helixTurns: Float,
        helixSpin: Float,
        snapT: Float,
        emissiveFactor: Float,
    ) {
        // End of the hand half, moving from the middle back to the hand.
        val splitT = (0.5f - snapT * 0.5f) // 0.5 -> 0.0 as the snap progresses
        val shrink = 1f - snapT
        // The strands thin to 60% of their radius by the end of the snap.
        val radiusScale = 1f - snapT * 0.4f
        // Each half gets half the resolution. For example, 48 segments become 24.
        val halfSegments = kotlin.math.max(4, segments / 2)
        val start = 0.5f + snapT * 0.5f // where the anchor half starts, 0.5 -> 1.0
        // splitWorld and farStart are rope-local points on the straight hand-to-anchor line. The
        // halves are drawn with sag 0 and lit along that same straight line.
        val splitWorld = Vector3f(handLocal).add(Vector3f(anchorLocal).sub(handLocal).mul(splitT))
        val farStart = Vector3f(handLocal).add(Vector3f(anchorLocal).sub(handLocal).mul(start))
        val lightsA = computeLights(handLocal, splitWorld, halfSegments, ropeWorld, level)
        val lightsB = computeLights(farStart, anchorLocal, halfSegments, ropeWorld, level)
        for (strandIdx in 0 until 3) {
            val phase = strandIdx * PHASE_STEP
            val (colour, baseAlpha, radius, translucentLit) = when (strandIdx) {
                0 -> Quad(SILK_COLOUR, SILK_ALPHA, SILK_RADIUS, true)
                1 -> Quad(VENOM_COLOUR, VENOM_ALPHA, VENOM_RADIUS, false)
                else -> Quad(AMETHYST_COLOUR, AMETHYST_ALPHA, AMETHYST_RADIUS, true)
            }
            // For example, silk (155) at snapT 0.5 drops to 77. It reaches 0 when the snap
            // completes.
            val strandAlpha = (baseAlpha * shrink).toInt().coerceIn(0, 255)
            val strandRadius = radius * radiusScale
            // The anchor half continues the helix phase from where it starts along the full rope.
            drawStrand(
                pose, buffers, handLocal, splitWorld, side, up, halfSegments,
                splitT * helixTurns, helixSpin + phase, colour, strandAlpha, strandRadius,
                translucentLit, if (translucentLit) lightsA else null, 0f,
                emissiveFactor = if (translucentLit) 1f else emissiveFactor * shrink,
            )
            // The anchor half starts its coil at start * helixTurns turns, the angle that point
            // had on the whole rope, so each strand stays continuous with the hand half's coil.
            // For example, on a 4-block rope (3.6 turns) at start 0.75, it begins 2.7 turns in.
            drawStrand(
                pose, buffers, farStart, anchorLocal, side, up, halfSegments,
                (1f - start) * helixTurns, start * helixTurns * TAU + (helixSpin + phase), colour, strandAlpha,
                strandRadius, translucentLit, if (translucentLit) lightsB else null, 0f,
                emissiveFactor = if (translucentLit) 1f else emissiveFactor * shrink,
            )
        }

        // The anchor nest collapses inward and dims as the snap progresses.
        drawAnchorNestFading(pose, buffers, anchorLocal, side, up, snapT, helixSpin / HELIX_SPIN_SPEED)
    }

    /**
     * World light for each point of a straight span given in rope-local space, sampled at the
     * point's own world position.
     */
    private fun computeLights(
        fromLocal: Vector3f,
        toLocal: Vector3f,
        segments: Int,
        ropeWorld: class_243,
        level: class_1937,
    ): IntArray = IntArray(segments + 1) { i ->
        val t = i / segments.toFloat()
        // Straight interpolation with no sag, matching the halves, which drawSnappedHalves draws
        // with sagAmount 0.
        val local = Vector3f(fromLocal).lerp(toLocal, t)
        val worldPos = class_2338.method_49637(
            local.x + ropeWorld.field_1352, local.y + ropeWorld.field_1351, local.z + ropeWorld.field_1350
        )
        worldLight(level, worldPos)
    }

    private fun centreWithSag(from: Vector3f, to: Vector3f, t: Float, sagAmount: Float): Vector3f {
        val centre = Vector3f(from).lerp(to, t)
        // The parabola 4t(1-t) is 0 at both ends and 1 at t = 0.5, so the ends stay pinned and the
        // middle drops the full sagAmount. At t = 0.25 it drops 0.75 of it.
        if (sagAmount > 0f) centre.y -= sagAmount * (4f * t * (1f - t))
        return centre
    }

    /** Fading anchor nest for the snap: the same nest, collapsing inward as it fades. */
    private fun drawAnchorNestFading(
        pose: class_4587,
        buffers: class_4597,
        anchor: Vector3f,
        side: Vector3f,
        up: Vector3f,
        snapT: Float,
        spinPhase: Float,
    ) {
        val fade = 1f - snapT
        val arms = 6
        for (i in 0 until arms) {
            val a = i * (TAU / arms) + spinPhase * 0.1f
            val tip = Vector3f(anchor)
                .add(Vector3f(side).mul(class_3532.method_15362(a) * 0.35f * fade))
                .add(Vector3f(up).mul(class_3532.method_15374(a) * 0.35f * fade))
            SpellCubeMeshes.drawTube(
                pose, buffers, anchor, tip, sides = 3, segments = 2,
                colour = SILK_COLOUR, alpha = (170 * fade).toInt().coerceIn(0, 255), roll = 0f,
            ) { NEST_ARM_RADIUS * fade }
        }
        val alpha = (240f * fade).toInt().coerceIn(0, 255)
        val haloAlpha = (110f * fade).toInt().coerceIn(0, 255)
        pose.method_22903()
        pose.method_22904(anchor.x.toDouble(), anchor.y.toDouble(), anchor.z.toDouble())
        pose.method_22907(class_7833.field_40716.rotationDegrees(spinPhase * 80f))
        // Both cubes shrink to nothing at snapT = 1.
        SpellCubeMeshes.drawCube(pose, buffers, 0.06f * fade, CRYSTAL_COLOUR, alpha, false)
        SpellCubeMeshes.drawCube(pose, buffers, 0.12f * fade, CRYSTAL_COLOUR, haloAlpha, true)
        pose.method_22909()
    }

    /** The bite: a ring of bright shards flung out from the impact, dissolving as they fly. */
    private fun drawAnchorFlash(
        pose: class_4587,
        buffers: class_4597,
        anchor: Vector3f,
        side: Vector3f,
        up: Vector3f,
        age: Float,
    ) {
        val t = (age / FLASH_DURATION).coerceIn(0f, 1f)
        val invT = 1f - t
        // The eased 1 - (1 - t)² reaches 0.75 of the max radius at t = 0.5, so the shards rush out
        // and then slow.
        val radius = FLASH_MAX_RADIUS * (1f - invT * invT) // shards rush out then slow
        val alpha = (FLASH_ALPHA_PEAK * invT).toInt().coerceIn(0, 255)
        val haloAlpha = (alpha / 2).coerceIn(0, 255)
        for (i in 0 until FLASH_RING_SEGMENTS) {
            val a = i * (TAU / FLASH_RING_SEGMENTS)
            val pos = Vector3f(anchor)
                .add(Vector3f(side).mul(class_3532.method_15362(a) * radius))
                .add(Vector3f(up).mul(class_3532.method_15374(a) * radius))
            pose.method_22903()
            pose.method_22904(pos.x.toDouble(), pos.y.toDouble(), pos.z.toDouble())
            SpellCubeMeshes.drawCube(pose, buffers, FLASH_CUBE_SIZE, VENOM_BRIGHT, alpha, false)
            SpellCubeMeshes.drawCube(pose, buffers, FLASH_CUBE_SIZE * 2f, VENOM_COLOUR, haloAlpha, true)
            pose.method_22909()
        }
        // Central burst shrinking into the anchor.
        val burstSize = FLASH_BURST_SIZE * invT
        // Squared fade: the burst alpha is 63 at t = 0.5, dimming faster than the ring's 100.
        val burstAlpha = (255f * invT * invT).toInt().coerceIn(0, 255)
        pose.method_22903()
        pose.method_22904(anchor.x.toDouble(), anchor.y.toDouble(), anchor.z.toDouble())
        pose.method_22907(class_7833.field_40716.rotationDegrees(t * 90f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(t * 60f))
        SpellCubeMeshes.drawCube(pose, buffers, burstSize, VENOM_BRIGHT, burstAlpha, false)
        SpellCubeMeshes.drawCube(pose, buffers, burstSize * 1.8f, CRYSTAL_COLOUR, burstAlpha / 2, true)
        pose.method_22909()
    }

    /**
     * Destructured by position in drawSnappedHalves as colour, alpha, radius, translucentLit, so
     * the field order must stay as is.
     */
    private data class Quad(val a: Int, val b: Int, val c: Float, val d: Boolean)

    private fun drawStrand(
        pose: class_4587,
        buffers: class_4597,
        from: Vector3f,
        to: Vector3f,
        side: Vector3f,
        up: Vector3f,
        segments: Int,
        helixTurns: Float,
        phaseOffset: Float,
        colour: Int,
        alpha: Int,
        radius: Float,
        translucentLit: Boolean,
        lights: IntArray?,
        sagAmount: Float,
        emissiveFactor: Float,
    ) {
        /**
         * HELIX_RADIUS is how far the strand coils from the centreline. The radius parameter is
         * the tube's own thickness. Don't swap them.
         */
        val strandRadius = HELIX_RADIUS
        // Helix points coiled around the sagging centreline.
        val points = ArrayList<Vector3f>(segments + 1)
        for (i in 0..segments) {
            val t = i / segments.toFloat()
            val centre = centreWithSag(from, to, t, sagAmount)
            val angle = t * helixTurns * TAU + phaseOffset
            val point = Vector3f(centre)
            point.add(Vector3f(side).mul(class_3532.method_15362(angle) * strandRadius))
            point.add(Vector3f(up).mul(class_3532.method_15374(angle) * strandRadius))
            points.add(point)
        }

        SpellCubeMeshes.drawCurvedTube(
            pose, buffers, points, sides = 4, colour = colour, alpha = alpha,
            roll = phaseOffset, lights = lights,
        ) { radius }
        // Glowing strands get a second, emissive pass whose alpha fades with camera distance.
        if (!translucentLit) {
            // For example, an emissiveFactor of 0.4 gives an alpha of 102 for the 2.4× wider glow
            // tube.
            val emissiveAlpha = (255 * emissiveFactor).toInt().coerceIn(0, 255)
            SpellCubeMeshes.drawCurvedTube(
                pose, buffers, points, sides = 4, colour = colour, alpha = emissiveAlpha,
                roll = phaseOffset,
            ) { radius * 2.4f }
        }
    }

    private fun worldLight(level: class_1937, pos: class_2338): Int =
        class_761.method_23794(level, pos)

    /** Crystal shards embedded in the amethyst strand. */
    private fun drawAmethystCrystals(
        pose: class_4587,
        buffers: class_4597,
        from: Vector3f,
        to: Vector3f,
        side: Vector3f,
        up: Vector3f,
        helixTurns: Float,
        phaseOffset: Float,
        timePhase: Float,
        sagAmount: Float,
    ) {
        for (k in 0 until CRYSTAL_COUNT) {
            // Each crystal sits at the centre of an equal bin, never at the ends. With 4 crystals
            // they sit at t = 0.125, 0.375, 0.625 and 0.875.
            val t = (k + 0.5f) / CRYSTAL_COUNT
            val centre = centreWithSag(from, to, t, sagAmount)
            val angle = t * helixTurns * TAU + phaseOffset
            val point = Vector3f(centre)
                .add(Vector3f(side).mul(class_3532.method_15362(angle) * HELIX_RADIUS))
                .add(Vector3f(up).mul(class_3532.method_15374(angle) * HELIX_RADIUS))
            pose.method_22903()
            pose.method_22904(point.x.toDouble(), point.y.toDouble(), point.z.toDouble())
            // Per-crystal offsets keep the shards from spinning in lockstep.
            val spin = timePhase * 50f + k * 47f
            pose.method_22907(class_7833.field_40716.rotationDegrees(spin))
            pose.method_22907(class_7833.field_40714.rotationDegrees(spin * 0.6f + k * 18f))
            // The crystal size swings ±15%.
            val pulse = 1f + 0.15f * class_3532.method_15374(timePhase * 3f + k * 1.3f)
            SpellCubeMeshes.drawCube(pose, buffers, CRYSTAL_SIZE * pulse, CRYSTAL_COLOUR, 230, false)
            SpellCubeMeshes.drawCube(pose, buffers, CRYSTAL_SIZE * 1.6f * pulse, CRYSTAL_HALO, 90, true)
            pose.method_22909()
        }
    }

    /** A small pulse of venom running up the venom helix toward the hand, once per sweep. */
    private fun drawVenomPulse(
        pose: class_4587,
        buffers: class_4597,
        from: Vector3f,
        to: Vector3f,
        side: Vector3f,
        up: Vector3f,
        helixTurns: Float,
        phaseOffset: Float,
        timePhase: Float,
        sagAmount: Float,
    ) {
        val cyclesPerTick = 0.05f
        // timePhase / TIME_SCALE recovers ticks. At 0.05 cycles per tick the pulse makes one sweep
        // every 20 ticks.
        val cycle = (timePhase / TIME_SCALE * cyclesPerTick)
        val fract = cycle - kotlin.math.floor(cycle)
        // from is the hand, so pulseT runs from 1 at the anchor down to 0 at the hand.
        val pulseT = 1f - fract // rises from anchor to hand
        val centre = centreWithSag(from, to, pulseT, sagAmount)
        val angle = pulseT * helixTurns * TAU + phaseOffset
        val point = Vector3f(centre)
            .add(Vector3f(side).mul(class_3532.method_15362(angle) * HELIX_RADIUS))
            .add(Vector3f(up).mul(class_3532.method_15374(angle) * HELIX_RADIUS))
        pose.method_22903()
        pose.method_22904(point.x.toDouble(), point.y.toDouble(), point.z.toDouble())
        pose.method_22907(class_7833.field_40716.rotationDegrees(timePhase * 120f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(timePhase * 90f))
        // sin(fract * π) is 0 at both ends of a sweep and 1 halfway, so the pulse fades in and out
        // instead of popping when fract wraps.
        val bright = class_3532.method_15374(fract * 3.1415927f).coerceIn(0f, 1f)
        val alpha = (255f * bright).toInt().coerceIn(0, 255)
        val haloAlpha = (200f * bright).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawCube(pose, buffers, PULSE_SIZE, VENOM_BRIGHT, alpha, false)
        SpellCubeMeshes.drawCube(pose, buffers, PULSE_SIZE * 2.4f, VENOM_COLOUR, haloAlpha, true)
        pose.method_22909()
    }

    /** Crystal nest at the anchor: silk spokes around a spinning crystal core. */
    private fun drawAnchorNest(
        pose: class_4587,
        buffers: class_4597,
        anchor: Vector3f,
        side: Vector3f,
        up: Vector3f,
        timePhase: Float,
    ) {
        // Silk lattice spokes.
        val spin = timePhase * 0.1f
        val arms = NEST_ARMS
        for (i in 0 until arms) {
            val a = i * (TAU / arms) + spin
            val tip = Vector3f(anchor)
                .add(Vector3f(side).mul(class_3532.method_15362(a) * NEST_RADIUS))
                .add(Vector3f(up).mul(class_3532.method_15374(a) * NEST_RADIUS))
            SpellCubeMeshes.drawTube(
                pose, buffers, anchor, tip, sides = 3, segments = 2,
                colour = SILK_COLOUR, alpha = NEST_ALPHA, roll = 0f,
            ) { NEST_ARM_RADIUS }
        }
        // Spinning, pulsing crystal core.
        pose.method_22903()
        pose.method_22904(anchor.x.toDouble(), anchor.y.toDouble(), anchor.z.toDouble())
        pose.method_22907(class_7833.field_40716.rotationDegrees(timePhase * 80f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(timePhase * 55f))
        // The core size swings ±20%.
        val corePulse = 1f + 0.2f * class_3532.method_15374(timePhase * 4f)
        SpellCubeMeshes.drawCube(pose, buffers, NEST_CORE_SIZE * corePulse, CRYSTAL_COLOUR, 240, false)
        SpellCubeMeshes.drawCube(pose, buffers, NEST_CORE_SIZE * corePulse * 2f, CRYSTAL_COLOUR, 110, true)
        pose.method_22909()
    }

    /**
     * Always returns true. The drawn geometry reaches from the caster's hand to the anchor instead
     * of sitting around the entity's position, so the frustum check is bypassed.
     */
    override fun method_3933(
        entity: SpellWebRopeEntity,
        camera: class_4604,
        camX: Double,
        camY: Double,
        camZ: Double,
    ): Boolean = true

    private fun handOf(caster: class_1657, partialTick: Float): class_243 {
        val base = caster.method_30950(partialTick)
        // Interpolated between the previous-tick and current rotation so the hand point moves
        // smoothly between ticks.
        val yaw = class_3532.method_16439(partialTick, caster.field_5982, caster.method_36454())
        val pitch = class_3532.method_16439(partialTick, caster.field_6004, caster.method_36455())
        val yRad = Math.toRadians(yaw.toDouble())
        val pRad = Math.toRadians(pitch.toDouble())
        // Yaw 0 faces +z. Pitch 90 looks straight down.
        val look = class_243(-sin(yRad) * cos(pRad), -sin(pRad), cos(yRad) * cos(pRad))
        // Offset the hand forward along the horizontal look direction only.
        val flat = class_243(look.field_1352, 0.0, look.field_1350)
        // Looking straight up or down leaves no horizontal direction. Falling back to +z avoids
        // normalizing a zero vector.
        val forward = if (flat.method_1027() > 1e-6) flat.method_1029() else class_243(0.0, 0.0, 1.0)
        // The hand point is 75% of method_5751 above the caster's interpolated position and 0.35
        // blocks forward.
        return base.method_1031(0.0, caster.method_5751() * 0.75, 0.0).method_1019(forward.method_1021(0.35))
    }

    companion object {
        private const val SILK_COLOUR = 0xD2DCDD // pale silk white
        private const val SILK_ALPHA = 155
        private const val VENOM_COLOUR = 0x12A49B // venom teal
        private const val VENOM_ALPHA = 220
        private const val VENOM_BRIGHT = 0x40FFE0 // bright venom core
        private const val AMETHYST_COLOUR = 0x8E4A9F // amethyst purple
        private const val AMETHYST_ALPHA = 165
        private const val CRYSTAL_COLOUR = 0xC060FF // crystal and core tint
        private const val CRYSTAL_HALO = 0xC060FF // crystal halo tint
        private const val HELIX_RADIUS = 0.06f // distance from the centreline to each coiled strand
        private const val SILK_RADIUS = 0.020f
        private const val VENOM_RADIUS = 0.016f
        private const val AMETHYST_RADIUS = 0.017f
        private const val HELIX_TURNS_PER_BLOCK = 0.9f // helix tightness along the rope length
        private const val HELIX_SPIN_SPEED = 4.0f
        /**
         * 2π/3 radians.
         */
        private const val PHASE_STEP = 2.0944f // 120° between the three strands
        private const val CRYSTAL_COUNT = 4 // embedded shards along the amethyst strand
        private const val CRYSTAL_SIZE = 0.045f
        private const val PULSE_PERIOD_TICKS = 20f
        private const val PULSE_SIZE = 0.055f
        private const val NEST_ARMS = 6
        private const val NEST_RADIUS = 0.35f
        private const val NEST_ARM_RADIUS = 0.018f
        private const val NEST_ALPHA = 170
        private const val NEST_CORE_SIZE = 0.06f
        private const val SAG_STRENGTH = 0.15f // catenary droop scale (multiplies sqrt of length)
        private const val EMISSIVE_FADE_DIST = 24f // camera distance at which the glow reaches its minimum
        private const val EMISSIVE_MIN = 0.4f // lowest glow factor, used far from the camera
        private const val FLASH_DURATION = 8f
        private const val FLASH_MAX_RADIUS = 1.0f
        private const val FLASH_ALPHA_PEAK = 200
        private const val FLASH_RING_SEGMENTS = 12
        private const val FLASH_CUBE_SIZE = 0.08f
        private const val FLASH_BURST_SIZE = 0.35f
        private const val TIME_SCALE = 0.15f
        private const val TAU = 6.2831855f
        private val WHITE: class_2960 = class_2960("minecraft", "textures/misc/white.png")
    }
}
