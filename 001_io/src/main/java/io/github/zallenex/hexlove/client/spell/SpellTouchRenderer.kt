package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellTouchEntity
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897
import org.joml.Vector3f

/**
 * Renders a [SpellTouchEntity] shot as a polished little "spiritual energy strike":
 *
 * 1. A chunky magic-cube **muzzle burst** at the shooter's hand.
 * 2. **Soul-thread frequencies** — four curved threads that bow out sideways near the start,
 *    straighten, then dissipate into spark streams toward the target.
 * 3. A **soft amethyst-shard wound** where it connects (cross-shaped zigzag gem that grows
 *    in, pulses and then softly fades).
 *
 * Built from the chunky magic cube ([SpellCubeMeshes.drawCube]) and the curved tube
 * ([SpellCubeMeshes.drawCurvedTube]) primitives.
 *
 * Everything is drawn relative to the caster's hand (or the entity position when there is no
 * caster), from where the threads run to the synced end point.
 */
class SpellTouchRenderer(context: class_5617.class_5618) : class_897<SpellTouchEntity>(context) {

    override fun method_3931(entity: SpellTouchEntity): class_2960 = WHITE

    /**
     * Answers true for every camera and position.
     */
    override fun method_3933(
        entity: SpellTouchEntity,
        camera: class_4604,
        camX: Double,
        camY: Double,
        camZ: Double,
    ): Boolean = true

    override fun method_3936(
        entity: SpellTouchEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        // Age in ticks including the partial tick; an entity 19 ticks old at partialTick 0.6 is
        // still drawn, anything from 20 on is not.
        val age = entity.field_6012 + partialTick
        val totalTtl = 20f
        if (age >= totalTtl) return

        // Interpolated entity position: the origin the pose stack currently sits at.
        val anchor = entity.method_30950(partialTick)
        val casterId = entity.syncedCasterId
        // A negative id means no caster; a missing entity or a non-player also falls back to the
        // anchor.
        val caster = if (casterId >= 0) entity.method_37908().method_8469(casterId) as? class_1657 else null
        val hand = caster?.let { handOf(it, partialTick) } ?: anchor
        val headWorld = entity.syncedEnd

        // End point relative to the hand.
        val end = Vector3f(
            (headWorld.field_1352 - hand.field_1352).toFloat(),
            (headWorld.field_1351 - hand.field_1351).toFloat(),
            (headWorld.field_1350 - hand.field_1350).toFloat(),
        )
        val len = end.length()
        // Also keeps normalize() away from a zero-length vector, which would yield NaN components.
        if (len < 0.05f) return

        val axisVec = Vector3f(end).normalize()
        // Master fade over the last slice of the entity's life.
        val fadeLeft = (totalTtl - age).coerceAtLeast(0f)
        // Only the last 4 ticks fade; at age 17 fadeLeft is 3, fade is 0.75 and globalAlpha is
        // 0.4125.
        val fade = if (fadeLeft < FADE_TICKS) (fadeLeft / FADE_TICKS).coerceIn(0f, 1f) else 1f
        val globalAlpha = fade * TRANSLUCENCY

        val amber = entity.coreColour
        val crimson = entity.shellColour
        val seed = entity.visualSeed

        // Shift from the entity's render origin to the caster's hand.
        pose.method_22903()
        // With no caster, hand equals anchor and this translation is zero.
        pose.method_22904(hand.field_1352 - anchor.field_1352, hand.field_1351 - anchor.field_1351, hand.field_1350 - anchor.field_1350)

        // --- 1) muzzle burst -------------------------------------------------------------
        if (age < MUZZLE_BURST_TICKS) {
            drawMuzzleBurst(pose, buffers, age, amber, crimson, globalAlpha)
        }

        // --- 2) soul-thread frequencies: bowed threads -> straight sparks -----------------
        drawSoulThreads(
            pose, buffers, end, len, axisVec, age, amber, crimson, seed, globalAlpha,
        )

        // --- 3) amethyst shard wound at the impact --------------------------------------
        if (entity.syncedHit && age >= WOUND_START) {
            val wAge = age - WOUND_START
            // Pushed separately so the move to the end point does not shift anything drawn
            // afterwards.
            pose.method_22903()
            pose.method_22904(end.x.toDouble(), end.y.toDouble(), end.z.toDouble())
            drawAmethystWound(pose, buffers, wAge, axisVec, amber, crimson, seed, globalAlpha)
            pose.method_22909()
        }

        // Matches the push before the hand offset, so the base renderer receives the pose
        // unchanged.
        pose.method_22909()
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    // ---------------------------------------------------------------------------------------
    // 1) Muzzle burst
    // ---------------------------------------------------------------------------------------
    private fun drawMuzzleBurst(
        pose: class_4587,
        buffers: class_4597,
        age: Float,
        core: Int,
        shell: Int,
        globalAlpha: Float,
    ) {
        val t = (age / MUZZLE_BURST_TICKS).coerceIn(0f, 1f)
        // Eases up over the first 35% of the burst, then drops linearly to 0 at t = 1; at age 2, t
        // is 0.5 and pop is about 0.77.
        val pop = if (t < 0.35f) ease(t / 0.35f) else (1f - t) / 0.65f
        val fade = pop * globalAlpha
        // Skips draws that would be practically invisible.
        if (fade <= 0.01f) return

        pose.method_22903()
        val spin = age * 32f
        // Shell petals flaring out.
        val petalAlpha = (200f * fade).toInt().coerceIn(0, 255)
        val petalSize = 0.11f * fade
        for (k in 0 until 3) {
            pose.method_22903()
            // Three petals 120 degrees apart, all spinning together.
            pose.method_22907(class_7833.field_40716.rotationDegrees(spin + k * 120f))
            pose.method_22907(class_7833.field_40714.rotationDegrees(spin * 0.55f + k * 40f))
            SpellCubeMeshes.drawCube(pose, buffers, petalSize, shell, petalAlpha, true)
            pose.method_22909()
        }
        // Core cube.
        val coreAlpha = (240f * fade).toInt().coerceIn(0, 255)
        pose.method_22903()
        pose.method_22907(class_7833.field_40716.rotationDegrees(spin * 1.8f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(spin * 1.2f))
        SpellCubeMeshes.drawCube(pose, buffers, 0.07f * fade, core, coreAlpha, false)
        pose.method_22909()
        pose.method_22909()
    }

    // ---------------------------------------------------------------------------------------
    // 2) Soul-thread frequencies: bow -> straighten -> dissipate in spark trails
    // ---------------------------------------------------------------------------------------
    private fun drawSoulThreads(
        pose: class_4587,
        buffers: class_4597,
        head: Vector3f,
        len: Float,
        axis: Vector3f,
        age: Float,
        core: Int,
        shell: Int,
        seed: Float,
        globalAlpha: Float,
    ) {
        // Build an orthonormal basis perpendicular to the flight axis so threads can orbit it.
        val axisN = Vector3f(axis).normalize()
        // Crossing with a helper almost parallel to the axis would give a near-zero vector, so
        // straight up or down flights use X instead of Y.
        val helper = if (kotlin.math.abs(axisN.y) < 0.9f) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        val u = Vector3f(axisN).cross(helper).normalize()
        val v = Vector3f(axisN).cross(u).normalize()

        // Bend ramp: 1 = full sideways bow, 0 = straight along the flight axis.
        val straighten = when {
            age < MUZZLE_BURST_TICKS -> 1f // full bow while the burst holds
            // Linear from 1 at tick 4 down to 0 at tick 10; at age 7 this is 0.5.
            age < STRAIGHTEN_END -> 1f - (age - MUZZLE_BURST_TICKS) / (STRAIGHTEN_END - MUZZLE_BURST_TICKS)
            else -> 0f
        }
        // How far the threads bow out sideways at most.
        val orbitalRadius = minOf(len * 0.28f, 0.7f)
        val spin = age * 0.35f

        for (t in 0 until THREAD_COUNT) {
            // Threads sit a quarter turn apart, rotate 0.35 rad per tick, and the seed turns the
            // whole set per shot.
            val ang = t.toFloat() / THREAD_COUNT * TAU + spin + seed * TAU
            val sx = class_3532.method_15362(ang)
            val sy = class_3532.method_15374(ang)
            val offDir = Vector3f(u).mul(sx).add(Vector3f(v).mul(sy))
            // Kotlin's % keeps the dividend's sign, so this stays in 0.8..1.2 only for a
            // non-negative seed.
            val threadVar = 0.8f + 0.4f * ((seed * 7 + t) % 1f)
            val amp = orbitalRadius * straighten * threadVar

            // From STRAIGHTEN_END on, straighten is 0 and amp is 0, so sparks sit on the straight
            // line to the end point.
            if (age < STRAIGHTEN_END) {
                // Quadratic Bezier from the hand to the end point, bowed sideways; the bow
                // shrinks as the thread straightens.
                drawThreadCurve(pose, buffers, head, offDir, amp, t, core, shell, age, globalAlpha)
            } else {
                // Dissipate reaches 1 at age 20, the same tick the entity stops drawing; at age 15
                // it is 0.5.
                drawThreadSparks(
                    pose, buffers, head, offDir, amp, t, core, shell,
                    (age - STRAIGHTEN_END) / 10f, globalAlpha,
                )
            }
        }
    }

    /** Sample a quadratic Bezier so the straightening thread visibly un-bends. */
    private fun drawThreadCurve(
        pose: class_4587,
        buffers: class_4597,
        head: Vector3f,
        offDir: Vector3f,
        amp: Float,
        index: Int,
        core: Int,
        shell: Int,
        age: Float,
        globalAlpha: Float,
    ) {
        // Control point sits at the midpoint, pushed sideways — as age increases the bow fades.
        val mid = Vector3f(head).mul(0.5f)
        val ctrl = Vector3f(mid).add(Vector3f(offDir).mul(amp))
        val n = 12
        val pts = ArrayList<Vector3f>(n + 1)
        for (k in 0..n) {
            val t = k.toFloat() / n
            // quadratic bezier: start 0, control `ctrl`, end = `head`
            val omt = 1f - t
            // The start point is the origin (the hand), so the (1-t)^2 start term of the quadratic
            // Bezier is zero and left out.
            val bx = 2f * omt * t * ctrl.x + t * t * head.x
            val by = 2f * omt * t * ctrl.y + t * t * head.y
            val bz = 2f * omt * t * ctrl.z + t * t * head.z
            pts.add(Vector3f(bx, by, bz))
        }
        val colour = if (index % 2 == 0) core else shell
        // Alpha swells while the thread straightens.
        val swell = if (age in STRAIGHTEN_END - 6f..STRAIGHTEN_END) {
            // Rises from 1 at tick 4 toward 1.25 at tick 10; at age 7 it is 1.125.
            1f + 0.25f * ((age - (STRAIGHTEN_END - 6f)) / 6f)
        } else 1f
        // At most 220 * 0.55 * 1.25, about 151, before the end-of-life fade.
        val alpha = (220f * globalAlpha * swell).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawCurvedTube(
            pose, buffers, pts, 5, colour, alpha,
            roll = age * 0.4f, radiusAt = { t -> STRAND_RADIUS * (1f - 0.35f * t) },
        )
    }

    /**
     * Sparks: tiny cubes scattered along the thread's arc, fading, swaying and sinking as they
     * dissipate. [dissipate] runs 0..1 across the last portion of the flight.
     */
    private fun drawThreadSparks(
        pose: class_4587,
        buffers: class_4597,
        head: Vector3f,
        offDir: Vector3f,
        amp: Float,
        index: Int,
        core: Int,
        shell: Int,
        dissipate: Float,
        globalAlpha: Float,
    ) {
        val mid = Vector3f(head).mul(0.5f)
        val ctrl = Vector3f(mid).add(Vector3f(offDir).mul(amp))
        val sparks = 8
        // Sparks fade toward 0 across their life and also sink as they dissipate.
        val sparkAlpha = (240f * (1f - dissipate) * globalAlpha).toInt().coerceIn(0, 255)
        // Nothing is drawn once the spark alpha rounds down to zero.
        if (sparkAlpha <= 0) return
        // Sinking grows quadratically: 0.225 blocks down at dissipate 0.5, 0.9 at 1.
        val fall = -0.9f * dissipate * dissipate

        for (s in 0 until sparks) {
            // Samples from 1/9 to 8/9 along the arc, so no spark lands on the hand or the end
            // point.
            val t = (s + 1).toFloat() / (sparks + 1)
            val omt = 1f - t
            // Same quadratic Bezier as the thread so the sparks line up with the thread arc.
            val bx = 2f * omt * t * ctrl.x + t * t * head.x
            val by = 2f * omt * t * ctrl.y + t * t * head.y
            val bz = 2f * omt * t * ctrl.z + t * t * head.z
            // Gentle sideways jitter so the trail reads as scattered sparks, not a clean line.
            val jit = 0.06f * dissipate * class_3532.method_15374(s * 2.3f + dissipate * 6f + index * 1.1f)
            val px = bx + jit
            val py = by + fall
            val pz = bz + jit * 0.5f

            pose.method_22903()
            pose.method_22904(px.toDouble(), py.toDouble(), pz.toDouble())
            pose.method_22907(class_7833.field_40716.rotationDegrees(dissipate * 240f + s * 20f))
            pose.method_22907(class_7833.field_40714.rotationDegrees(dissipate * 180f + s * 14f))
            val sz = SPARK_SIZE * (1f - 0.5f * dissipate)
            val colour = if (s % 2 == 0) core else shell
            SpellCubeMeshes.drawCube(pose, buffers, sz, colour, sparkAlpha, false)
            // A faint outer mote for a soft dissipating glow.
            SpellCubeMeshes.drawCube(pose, buffers, sz * 1.6f, shell, sparkAlpha / 3, true)
            pose.method_22909()
        }
    }

    // ---------------------------------------------------------------------------------------
    // 3) Amethyst shard wound
    // ---------------------------------------------------------------------------------------
    private fun drawAmethystWound(
        pose: class_4587,
        buffers: class_4597,
        woundAge: Float,
        axis: Vector3f,
        core: Int,
        shell: Int,
        seed: Float,
        globalAlpha: Float,
    ) {
        val life = 14f
        // A wound starting at tick 6 with a 14-tick life ends at tick 20, together with the whole
        // strike.
        val t = (woundAge / life).coerceIn(0f, 1f)
        // Grow in fast (0-22%), hold, then soft fade out over the last 25%.
        val envelope = when {
            t < 0.22f -> ease(t / 0.22f)
            t > 0.75f -> ((1f - t) / 0.25f).coerceIn(0f, 1f)
            else -> 1f
        }
        val alpha = envelope * globalAlpha
        if (alpha <= 0.01f) return

        // Per-wound rotation around the flight axis so no two hits look identical.
        val axisN = Vector3f(axis).normalize()
        val helper = if (kotlin.math.abs(axisN.y) < 0.9f) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        val u = Vector3f(axisN).cross(helper).normalize()
        val v = Vector3f(axisN).cross(u).normalize()
        // crossDir and breakDir are a quarter turn apart in the plane perpendicular to the axis,
        // so the cross facet stays perpendicular to the main spike.
        val irregAngle = seed * TAU
        val crossDir = Vector3f(u).mul(class_3532.method_15362(irregAngle))
            .add(Vector3f(v).mul(class_3532.method_15374(irregAngle)))
        val breakDir = Vector3f(u).mul(-class_3532.method_15374(irregAngle))
            .add(Vector3f(v).mul(class_3532.method_15362(irregAngle)))

        // Base length modulated by a slow pulse.
        val wobble = 0.85f + 0.15f * class_3532.method_15374(woundAge * 0.55f)
        val mainLen = WOUND_LENGTH * envelope * wobble
        val crossLen = mainLen * 0.55f

        val coreAlpha = (240f * alpha).toInt().coerceIn(0, 255)
        val haloAlpha = (140f * alpha).toInt().coerceIn(0, 255)

        // --- Main crystal spike: a zigzag polyline drawn as a broad translucent halo in the
        // shell colour plus a solid core in the core colour. --------------------------------
        val mainPts = buildZigzag(crossDir, breakDir, mainLen, 0.09f * envelope, 7)
        // The taper 1 - 0.6|2s-1| is full width at the middle of the spike and 0.4 of it at both
        // ends.
        SpellCubeMeshes.drawCurvedTube(
            pose, buffers, mainPts, 4, shell, haloAlpha,
            roll = 0f,
            radiusAt = { s -> WOUND_HALO_RADIUS * envelope * wobble * (1f - 0.6f * kotlin.math.abs(2f * s - 1f)) },
        )
        SpellCubeMeshes.drawCurvedTube(
            pose, buffers, mainPts, 4, core, coreAlpha,
            roll = 0f,
            radiusAt = { s -> WOUND_CORE_RADIUS * envelope * wobble * (1f - 0.6f * kotlin.math.abs(2f * s - 1f)) },
        )
        // --- Cross facet: a shorter, gentler zigzag perpendicular to the main spike. -------
        val crossPts = buildZigzag(breakDir, crossDir, crossLen, 0.05f * envelope, 5)
        SpellCubeMeshes.drawCurvedTube(
            pose, buffers, crossPts, 4, shell, haloAlpha,
            roll = 0f,
            radiusAt = { s -> WOUND_HALO_RADIUS * 0.7f * envelope * (1f - 0.6f * kotlin.math.abs(2f * s - 1f)) },
        )
        SpellCubeMeshes.drawCurvedTube(
            pose, buffers, crossPts, 4, core, coreAlpha,
            roll = 0f,
            radiusAt = { s -> WOUND_CORE_RADIUS * 0.7f * envelope * (1f - 0.6f * kotlin.math.abs(2f * s - 1f)) },
        )
        // --- Bright impact nucleus + soft shell: reuse the existing cube primitive. --------
        SpellCubeMeshes.drawCube(pose, buffers, 0.05f * envelope * wobble, core, coreAlpha, false)
        SpellCubeMeshes.drawCube(pose, buffers, 0.09f * envelope * wobble, shell, haloAlpha, true)
    }

    /**
     * Zigzag polyline of [count] points centred on the wound along [along]; the inner points are
     * kinked alternately by [breakAmp] along [perp], the end points stay on the axis.
     */
    private fun buildZigzag(
        along: Vector3f,
        perp: Vector3f,
        length: Float,
        breakAmp: Float,
        count: Int,
    ): List<Vector3f> {
        val pts = ArrayList<Vector3f>(count)
        for (i in 0 until count) {
            // Positions run evenly from -length/2 to +length/2, so the spike is centred on the
            // impact; with count 7 and length 0.75 the step is 0.125. Count must be at least 2,
            // otherwise the division is by zero.
            val t = (i - (count - 1) * 0.5f) / (count - 1) * length // along-axis position, centred on the wound
            // End points get no kink; odd inner indices bend to -breakAmp and even ones to
            // +breakAmp, giving the alternating zigzag.
            val sign = if (i == 0 || i == count - 1) 0f else if (i % 2 == 0) breakAmp else -breakAmp
            val p = Vector3f(along).mul(t).add(Vector3f(perp).mul(sign))
            pts.add(p)
        }
        return pts
    }

    /**
     * Cubic ease-out: 0 at 0, 1 at 1, 0.875 at 0.5.
     */
    private fun ease(t: Float): Float = 1f - (1f - t) * (1f - t) * (1f - t)

    /** Approximate hand position: three quarters of the eye height, pushed forward along the horizontal look direction. */
    private fun handOf(caster: class_1657, partialTick: Float): class_243 {
        val basePos = caster.method_30950(partialTick)
        // Rotations are interpolated with partialTick between the two readings, so the hand moves
        // smoothly between ticks.
        val yaw = class_3532.method_16439(partialTick, caster.field_5982, caster.method_36454())
        val pitch = class_3532.method_16439(partialTick, caster.field_6004, caster.method_36455())
        val yRad = Math.toRadians(yaw.toDouble())
        val pRad = Math.toRadians(pitch.toDouble())
        val look = class_243(-Math.sin(yRad) * Math.cos(pRad), -Math.sin(pRad), Math.cos(yRad) * Math.cos(pRad))
        val flat = class_243(look.field_1352, 0.0, look.field_1350)
        // When looking straight up or down the flattened look vector is near zero, so +Z is used
        // instead.
        val forward = if (flat.method_1027() > 1e-6) flat.method_1029() else class_243(0.0, 0.0, 1.0)
        // Three quarters of eye height, then 0.35 blocks ahead in the horizontal facing.
        return basePos.method_1031(0.0, caster.method_5751() * 0.75, 0.0).method_1019(forward.method_1021(0.35))
    }

    companion object {
        /** A flat white texture so per-vertex colours + alpha carry the look. */
        private val WHITE = class_2960("minecraft", "textures/misc/white.png")

        private const val TAU = (Math.PI * 2.0).toFloat()

        // ---- timing knobs (ticks) ----
        private const val MUZZLE_BURST_TICKS = 4f
        private const val BEND_HOLD = 4f
        private const val STRAIGHTEN_END = 10f
        private const val WOUND_START = 6f
        private const val FADE_TICKS = 4f

        // ---- soul-thread knobs ----
        private const val THREAD_COUNT = 4
        private const val STRAND_RADIUS = 0.028f
        private const val SPARKS_PER_THREAD = 8
        private const val SPARK_SIZE = 0.035f

        // ---- amethyst wound + shard knobs ----
        private const val WOUND_LENGTH = 0.75f   // main spike length (blocks)
        private const val WOUND_CORE_RADIUS = 0.028f
        private const val WOUND_HALO_RADIUS = 0.055f

        // ---- shared ----
        /** Global see-through knob: keeps the strike elegant instead of a solid blob. */
        private const val TRANSLUCENCY = 0.55f
    }
}
