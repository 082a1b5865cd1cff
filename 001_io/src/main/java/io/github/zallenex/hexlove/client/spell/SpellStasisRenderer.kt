package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.client.spell.SpellCubeMeshes.drawCube
import io.github.zallenex.hexlove.client.spell.SpellCubeMeshes.drawCurvedTube
import io.github.zallenex.hexlove.entity.spell.SpellStasisEntity
import io.github.zallenex.hexlove.spell.SpellForm
import net.minecraft.class_2960
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897
import org.joml.Vector3f

class SpellStasisRenderer(context: class_5617.class_5618) : class_897<SpellStasisEntity>(context) {

    companion object {
        private val WHITE = class_2960("minecraft", "textures/misc/white.png")
    }

    override fun method_3931(entity: SpellStasisEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellStasisEntity, yaw: Float, partialTick: Float,
        pose: class_4587, buffers: class_4597, packedLight: Int
    ) {
        // Adding partialTick gives a fractional time, so every animation driven by t moves
        // smoothly between ticks.
        val t = entity.field_6012 + partialTick

        val core = entity.getCoreColour()
        val shell = entity.getShellColour()

        // How unstable the cast is: 0 = just formed, 1 = about to fade.
        val lifeTicks = entity.lifeTicks.coerceAtLeast(1)
        val remaining = entity.remaining.coerceAtLeast(0)
        val pct = 1.0f - remaining.toFloat() / lifeTicks
        // The magic strains and trembles as its `remaining` ticks run out,
        // ramping from almost nothing to a visible shiver.
        val tremor = 0.008f + pct * pct * 0.045f
        // The entity's method_5628 value offsets each phase, so nearby entities don't shake in
        // step. The unequal rates (1.7, 2.3, 1.4) keep the three axes from lining up.
        val tx = class_3532.method_15374(t * 1.7f + entity.method_5628() * 0.31f) * tremor
        val ty = class_3532.method_15374(t * 2.3f + entity.method_5628() * 0.19f) * tremor
        val tz = class_3532.method_15362(t * 1.4f + entity.method_5628() * 0.43f) * tremor
        // This push is paired with the pop below, so the tremor and lift never reach
        // super.method_3936, which always sees the caller's pose.
        pose.method_22903()
        // Lifts the whole shape 0.25 above the entity position.
        pose.method_22904(tx.toDouble(), ty + 0.25, tz.toDouble())

        // Forms without a branch draw nothing here but still reach super.method_3936.
        when (entity.form) {
            SpellForm.BOLT -> drawIceStar(pose, buffers, t, core, shell)
            SpellForm.BEAM -> drawPlasmaOrb(pose, buffers, t, core, shell, entity.method_5628())
            SpellForm.AURA -> drawRune(pose, buffers, t, core, shell)
            SpellForm.RAIN -> drawStormCloud(pose, buffers, t, core, shell, entity.method_5628())
            SpellForm.TOUCH -> drawPalmSeal(pose, buffers, t, core, shell, entity.method_5628())
            else -> {}
        }

        pose.method_22909()
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    private fun drawIceStar(poseStack: class_4587, buffer: class_4597, t: Float, core: Int, shell: Int) {
        poseStack.method_22903()
        poseStack.method_22907(class_7833.field_40716.rotation(t * 0.06f))
        poseStack.method_22907(class_7833.field_40714.rotation(t * 0.05f))
        drawCube(poseStack, buffer, 0.13f, core, 235, false)
        poseStack.method_22909()

        poseStack.method_22903()
        poseStack.method_22907(class_7833.field_40718.rotation(-t * 0.09f))
        poseStack.method_22907(class_7833.field_40716.rotation(t * 0.04f))
        drawCube(poseStack, buffer, 0.19f, shell, 130, true)
        poseStack.method_22909()

        // The spikes are drawn outside the rotated blocks above, so they stay on fixed axes. Their
        // length swings between 0.24 and 0.32.
        val spike = 0.28f + class_3532.method_15374(t * 0.14f) * 0.04f
        drawSpike(poseStack, buffer, 1f, 0f, 0f, spike, shell)
        drawSpike(poseStack, buffer, -1f, 0f, 0f, spike, shell)
        drawSpike(poseStack, buffer, 0f, 1f, 0f, spike, shell)
        drawSpike(poseStack, buffer, 0f, -1f, 0f, spike, shell)
        drawSpike(poseStack, buffer, 0f, 0f, 1f, spike, shell)
        drawSpike(poseStack, buffer, 0f, 0f, -1f, spike, shell)
    }

    private fun drawSpike(
        poseStack: class_4587, buffer: class_4597,
        dx: Float, dy: Float, dz: Float, length: Float, colour: Int
    ) {
        poseStack.method_22903()
        // The direction arguments are unit axes, so length is the distance from the centre.
        poseStack.method_22904((dx * length).toDouble(), (dy * length).toDouble(), (dz * length).toDouble())
        drawCube(poseStack, buffer, 0.04f, colour, 210, false)
        poseStack.method_22909()
    }

    private fun drawPlasmaOrb(
        poseStack: class_4587, buffer: class_4597,
        t: Float, core: Int, shell: Int, entityId: Int
    ) {
        val R = 0.22f

        // --- Energy halo: a larger, faint cube just outside the orb -----------------
        val haloSize = R * (1.08f + class_3532.method_15374(t * 0.11f) * 0.06f)
        poseStack.method_22903()
        poseStack.method_22907(class_7833.field_40716.rotation(t * 0.03f))
        drawCube(poseStack, buffer, haloSize, shell, 55, true)
        poseStack.method_22909()

        // --- Core envelope: the orb's main visible body – cube, rotating independently of halo
        val envelope = R * 0.9f
        poseStack.method_22903()
        poseStack.method_22907(class_7833.field_40716.rotation(-t * 0.08f))
        poseStack.method_22907(class_7833.field_40714.rotation(t * 0.06f))
        drawCube(poseStack, buffer, envelope, shell, 105, true)
        poseStack.method_22909()

        // --- Inner energy: a solid fast-spinning smaller cube that fills the body -----------
        poseStack.method_22903()
        poseStack.method_22907(class_7833.field_40718.rotation(t * 0.1f))
        poseStack.method_22907(class_7833.field_40716.rotation(-t * 0.05f))
        drawCube(poseStack, buffer, 0.09f, core, 240, false)
        poseStack.method_22909()

        // --- Bright white/core + small pulsing center dot ------------------------------------
        val bright = 0.028f + class_3532.method_15374(t * 0.3f) * 0.01f
        // Drawn without a push, so the dot uses the unrotated frame.
        drawCube(poseStack, buffer, bright, 0xFFFFFF, 255, false)

        // --- Lightning arcs: flickering jagged bolts across the surface -----
        for (i in 0 until 6) {
            // Staggered lifespan: each arc shares the cycle length but has its own phase offset
            val period = 10f          // ticks per full flash cycle
            val onTime = 4f           // ticks visible per cycle
            // t is scaled by 0.1, so phase crosses the 10-unit period once every 100 ticks and
            // each arc is shown for 40 of them. The i * 0.83 offset staggers the six arcs, and
            // entityId shifts the whole set per entity.
            val phase = (t * 0.1f + entityId * 0.037f + i * 0.83f) % period
            if (phase >= onTime) continue

            // Fade out over the on-window
            val flashT = phase / onTime          // 0→1 within the on-window
            // The floor of 30 keeps an arc faintly visible right up to the end of its window.
            val alpha = ((1f - flashT) * 255f).toInt().coerceIn(30, 255)

            val (a, b) = arcEndpoints(entityId, i, R, t)
            drawLightningArc(poseStack, buffer, a, b, alpha, t + i * 3f)
        }

        // --- Ice crystals: small pale cubes on the frozen surface ------------------
        poseStack.method_22903()
        poseStack.method_22907(class_7833.field_40716.rotation(t * 0.04f))
        poseStack.method_22907(class_7833.field_40714.rotation(t * 0.03f))
        for (i in 0 until 6) {
            val (cx, cy, cz) = frozenSurfacePoint(i, R * 0.98f)
            poseStack.method_22903()
            poseStack.method_22904(cx.toDouble(), cy.toDouble(), cz.toDouble())
            drawCube(poseStack, buffer, 0.03f, 0xE0F4FF, 230, false)
            poseStack.method_22909()
        }
        poseStack.method_22909()

        // --- Orbiting particles: tiny bright cubes in widely-spaced orbits around the orb ----
        for (i in 0 until 3) {
            val orbitT = t * 0.18f + i * 2.09f // roughly 120° apart
            val orbitR = R * 1.25f
            val tilt = i * 0.7f
            val px = class_3532.method_15362(orbitT) * orbitR
            // The 0.7 factor and per-orbit tilt let y drift out of step with x and z, so the
            // orbits are not flat circles.
            val py = class_3532.method_15374(orbitT * 0.7f + tilt) * orbitR * 0.6f
            val pz = class_3532.method_15374(orbitT) * orbitR
            poseStack.method_22903()
            poseStack.method_22904(px.toDouble(), py.toDouble(), pz.toDouble())
            drawCube(poseStack, buffer, 0.025f, 0xFFFFFF, 235, false)
            poseStack.method_22909()
        }
    }

    // Returns the two surface anchor points for lightning arc `i`, jittered per arc so
    // each one has a different landing spot.
    private fun arcEndpoints(entityId: Int, i: Int, R: Float, t: Float): Pair<Vector3f, Vector3f> {
        val base = entityId * 0.191f + i * 1.31f
        // Slight wobble so arcs breathe
        val jitter = 0.01f
        // Keep them on the surface
        fun point(offset: Float): Vector3f {
            // 2.399963 is the golden angle in radians. It spreads successive arcs' anchors around
            // the orb.
            val theta = (base + offset) * 2.399963f
            val phi = (base + offset) * 1.732f
            val sx = class_3532.method_15374(phi) * class_3532.method_15362(theta)
            val sy = class_3532.method_15362(phi)
            val sz = class_3532.method_15374(phi) * class_3532.method_15374(theta)
            return Vector3f(sx * R, sy * R, sz * R)
        }
        val a = point(0.0f)
        // b is taken half a step further along the same spiral as a, so each arc spans a bounded
        // stretch of the surface.
        val b = point(0.5f)
        a.add(
            class_3532.method_15374(t * 0.5f + i * 1.7f) * jitter,
            class_3532.method_15362(t * 0.6f) * jitter,
            0.0f
        )
        b.add(
            0.0f,
            class_3532.method_15374(t * 0.7f + i * 2.3f) * jitter,
            class_3532.method_15362(t * 0.4f) * jitter
        )
        return a to b
    }

    // Draws a 4-segment jagged bolt between `a` and `b` on the renderer.
    private fun drawLightningArc(
        poseStack: class_4587, buffer: class_4597,
        a: Vector3f, b: Vector3f, alpha: Int, t: Float
    ) {
        val axis = Vector3f(b).sub(a)
        val len = axis.length().coerceAtLeast(0.0001f)
        // Build a perpendicular basis for the zigzag offset
        val up = if (kotlin.math.abs(axis.y) < 0.9f * len) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        val right = Vector3f(axis).cross(up).normalize()  // right
        // perp is at right angles to both the arc and right, so the zigzag moves sideways in two
        // directions without stretching the bolt along its length.
        val perp = Vector3f(axis).cross(right).normalize()  // up-ish

        // Build 5 jagged waypoints: endpoints are sharp, interior three wander
        val pts = ArrayList<Vector3f>(5)
        pts.add(Vector3f(a))
        for (k in 1..3) {
            // frac is 0.25, 0.5 or 0.75. Only the interior points wander, so the arc still meets
            // both anchors exactly.
            val frac = k / 4f
            val amp = 0.03f          // amplitude of the zigzag – large enough to read at a glance
            val jx = class_3532.method_15374(t * 0.9f + k * 1.7f) * amp
            val jy = class_3532.method_15362(t * 0.7f + k * 2.1f) * amp
            val mid = Vector3f(a).lerp(b, frac)
            mid.add(Vector3f(right).mul(jx))
            mid.add(Vector3f(perp).mul(jy))
            pts.add(mid)
        }
        pts.add(Vector3f(b))

        // Small bright-white core tube + softer pale-blue glow
        drawCurvedTube(poseStack, buffer, pts, 5, 0xFFFFFF, alpha, 0f, false) { 0.006f }
        drawCurvedTube(poseStack, buffer, pts, 6, 0xB0E4FF, alpha / 2, 0f, true) { 0.014f }
    }

    // Returns a point on the sphere surface at the i-th position of a 6-point Fibonacci lattice,
    // used for ice crystal anchors.  Deterministic so they don't visually swim.
    private fun frozenSurfacePoint(i: Int, R: Float): Triple<Float, Float, Float> {
        val nPts = 6
        // Equal steps in cos(phi) spread the six points over equal-area bands. i = 0 gives phi =
        // acos(5/6) ≈ 0.59 rad, and i = 5 gives ≈ 2.56 rad.
        val phi = kotlin.math.acos(1f - 2f * (i + 0.5f) / nPts)
        val theta = 2.399963f * i // golden angle
        val sx = kotlin.math.sin(phi) * kotlin.math.cos(theta)
        val sy = kotlin.math.cos(phi)
        val sz = kotlin.math.sin(phi) * kotlin.math.sin(theta)
        return Triple(sx * R, sy * R, sz * R)
    }

    private fun drawRune(poseStack: class_4587, buffer: class_4597, t: Float, core: Int, shell: Int) {
        poseStack.method_22903()
        poseStack.method_22907(class_7833.field_40716.rotation(t * 0.09f))
        drawCube(poseStack, buffer, 0.20f, shell, 110, true)
        poseStack.method_22909()

        poseStack.method_22903()
        // A 90° turn about the second axis lets the two shells cross instead of overlapping.
        poseStack.method_22907(class_7833.field_40714.rotation(Math.toRadians(90.0).toFloat()))
        poseStack.method_22907(class_7833.field_40716.rotation(-t * 0.11f))
        drawCube(poseStack, buffer, 0.20f, shell, 110, true)
        poseStack.method_22909()

        val pulse = 0.06f + class_3532.method_15374(t * 0.2f) * 0.02f
        drawCube(poseStack, buffer, pulse, core, 245, false)
    }

    private fun drawStormCloud(
        poseStack: class_4587, buffer: class_4597,
        t: Float, core: Int, shell: Int, seed: Int
    ) {
        // --- Flash trigger: one shared timer so bolt and flash fire together ---
        val arcPeriod = 55f
        val flashPhase = (t + seed * 3f) % arcPeriod
        // The period is 55 ticks and the flash lasts 5 of them. The bolt below also needs an
        // intensity above 0.2, which holds only while flashPhase < 4.
        val flashOn = flashPhase < 5f          // 5-tick window: bright hit + short afterglow
        val flashIntensity = if (flashOn) 1f - (flashPhase / 5f) else 0f  // 1→0 over the window

        // Colour tints: during flash, shell and puffs go towards white
        val flashShell = if (flashOn) blend(0x6E7488, 0xFFFFFF, flashIntensity * 0.6f) else 0x6E7488
        val flashAlpha = 80  // semi-transparent, airy feel

        // --- Outer storm envelope: large, translucent cube ---
        poseStack.method_22903()
        poseStack.method_22907(class_7833.field_40716.rotation(t * 0.02f))
        drawCube(poseStack, buffer, 0.34f, flashShell, flashAlpha, true)
        poseStack.method_22909()

        // --- Dark navy core: large inner belly ---
        poseStack.method_22903()
        poseStack.method_22904(0.0, -0.08, 0.0)
        drawCube(poseStack, buffer, 0.24f, 0x2E3040, 200, false)
        poseStack.method_22909()

        // --- Puffy blob squad: overlapping cubes cluster into a cloud silhouette ---
        data class Puff(val x: Float, val y: Float, val z: Float, val size: Float)
        val puffs = listOf(
            // base ring – wider at bottom
            Puff(0.00f, 0.02f, 0.00f, 0.155f),
            Puff(0.16f, 0.04f, 0.06f, 0.135f),
            Puff(-0.16f, 0.04f, 0.06f, 0.140f),
            Puff(0.10f, 0.05f, -0.15f, 0.130f),
            Puff(-0.10f, 0.05f, -0.15f, 0.132f),
            // mid-height
            Puff(0.04f, 0.11f, -0.03f, 0.145f),
            Puff(0.00f, 0.13f, 0.11f, 0.135f),
            Puff(0.20f, 0.07f, -0.05f, 0.110f),
            Puff(-0.20f, 0.08f, -0.04f, 0.115f),
            // crown – small and tight, sealing the dome
            Puff(0.06f, 0.15f, -0.09f, 0.120f),
            Puff(-0.06f, 0.15f, 0.05f, 0.120f),
            Puff(0.00f, 0.17f, 0.00f, 0.105f),
        )
        val baseCol = 0x4E5468
        val topCol = 0x6C7386
        poseStack.method_22903()
        poseStack.method_22907(class_7833.field_40716.rotation(t * 0.02f))
        puffs.forEachIndexed { idx, p ->
            val breath = class_3532.method_15374(t * 0.05f + idx * 1.13f) * 0.010f
            // Height is normalised by 0.17, the highest puff's y, so the crown takes topCol. The
            // base puff at y = 0.02 gets about 12% of topCol.
            val hb = (p.y / 0.17f).coerceIn(0f, 1f)
            val shade = blend(baseCol, topCol, hb)
            val colour = if (flashOn) blend(shade, 0xFFFFFF, flashIntensity * 0.6f) else shade
            poseStack.method_22903()
            poseStack.method_22904(p.x.toDouble(), (p.y + breath).toDouble(), p.z.toDouble())
            drawCube(poseStack, buffer, p.size, colour, 235, false)
            poseStack.method_22909()
        }
        poseStack.method_22909()

        // --- Glowing eye / energy core: visible hole through the storm mass ---
        val coreS = 0.055f + class_3532.method_15374(t * 0.20f) * 0.010f + flashIntensity * 0.050f
        val coreA = (200 + flashIntensity * 55f).toInt().coerceAtMost(255)
        val coreCol = if (flashOn) blend(core, 0xFFFFFF, flashIntensity) else core
        poseStack.method_22903()
        poseStack.method_22904(0.0, 0.06, 0.0)
        drawCube(poseStack, buffer, coreS, coreCol, coreA, false)
        poseStack.method_22909()

        // --- Lightning bolt (flash-gated) ---
        if (flashOn && flashIntensity > 0.2f) {
            // Jagged vertical bolt from cloud base down to below.
            val boltTop = -0.10f
            val boltBot = -0.55f
            val boltSegs = 5
            val boltPts = ArrayList<Vector3f>(boltSegs)
            for (k in 0 until boltSegs) {
                val frac = k / (boltSegs - 1f)
                val y = class_3532.method_16439(frac, boltTop, boltBot)
                val amp = 0.08f
                // The jitter is zeroed for k = 0 and k = 4, so the bolt stays pinned at both ends.
                // The five points run from y = -0.10 down to -0.55.
                val jx = class_3532.method_15374(t * 3.0f + k * 2.7f) * amp * (if (k in 1..3) 1f else 0f)
                val jz = class_3532.method_15362(t * 2.7f + k * 1.9f) * amp * (if (k in 1..3) 1f else 0f)
                boltPts.add(Vector3f(jx, y, jz))
            }
            // Bright white bolt core + bluish glow
            val boltAlpha = (flashIntensity * 255f).toInt().coerceIn(60, 255)
            drawCurvedTube(poseStack, buffer, boltPts, 5, 0xFFFFFF, boltAlpha, 0f, false) { 0.006f }
            drawCurvedTube(poseStack, buffer, boltPts, 6, 0xB0DFFF, boltAlpha / 2, 0f, true) { 0.014f }
        }

        // --- Spark arcs around the cloud base ------------------------------------------
        for (i in 0 until 4) {
            val rad = 0.22f
            val angle = i * (Math.PI.toFloat() / 2f) + t * 0.02f
            val px = class_3532.method_15362(angle) * rad
            val pz = class_3532.method_15374(angle) * rad
            // Sparking only on the arc-timer for that particular arc (phase-shifted by i)
            val arcSparkPhase = (t * 0.15f + i * 1.4f) % 6f
            if (arcSparkPhase <= 2f) {
                val sparkT = arcSparkPhase / 2f
                val sparkAlpha = ((1f - sparkT) * 220f).toInt().coerceIn(40, 255)
                val sparkPts = ArrayList<Vector3f>(3)
                sparkPts.add(Vector3f(px, -0.05f, pz))
                sparkPts.add(Vector3f(px * 0.6f, -0.20f, pz * 0.6f))
                sparkPts.add(Vector3f(px * 0.3f, -0.35f, pz * 0.3f))
                drawCurvedTube(poseStack, buffer, sparkPts, 5, 0xE0F4FF, sparkAlpha, 0f, false) { 0.005f }
            }
        }

        // --- Rain drops hanging below the cloud, bobbing gently ----------------
        for (i in 0 until 8) {
            val wa = i * (Math.PI.toFloat() / 4f)
            // Odd-numbered drops sit at radius 0.25 and even ones at 0.15. Heights step -0.30 to
            // -0.60 and repeat every four drops.
            val wr = 0.15f + (i and 1) * 0.10f
            val bob = class_3532.method_15374(t * 0.08f + i * 1.1f) * 0.02f
            val wy = -0.30f - (i % 4) * 0.10f
            val wx = class_3532.method_15362(wa) * wr
            val wz = class_3532.method_15374(wa) * wr
            poseStack.method_22903()
            poseStack.method_22904(wx.toDouble(), (wy + bob).toDouble(), wz.toDouble())
            drawCube(poseStack, buffer, 0.028f, 0xB0DFFF, 220, false)
            // This translation stacks on the drop's position inside the same push, so the darker
            // cube sits 0.02 below the bright one.
            poseStack.method_22904(0.0, -0.02, 0.0)
            drawCube(poseStack, buffer, 0.014f, 0x30506A, 210, false)
            poseStack.method_22909()
        }
    }

    // Linear RGB colour blend: (1-t)*a + t*b, t=0 → a, t=1 → b.
    private fun blend(a: Int, b: Int, t: Float): Int {
        val f = t.coerceIn(0f, 1f)
        val ar = (a shr 16) and 0xFF; val ag = (a shr 8) and 0xFF; val ab = a and 0xFF
        val br = (b shr 16) and 0xFF; val bg = (b shr 8) and 0xFF; val bb = b and 0xFF
        val r = (ar + (br - ar) * f).toInt().coerceIn(0, 255)
        val g = (ag + (bg - ag) * f).toInt().coerceIn(0, 255)
        val bl = (ab + (bb - ab) * f).toInt().coerceIn(0, 255)
        return (r shl 16) or (g shl 8) or bl
    }

    private fun drawPalmSeal(
        poseStack: class_4587, buffer: class_4597,
        t: Float, core: Int, shell: Int, seed: Int
    ) {
        // Palm: a palm cube + 4 finger cubes radiating outward.
        // Slowly rotate the palm body so it doesn't look static.
        val spin = t * 0.015f

        // --- Palm body ---
        poseStack.method_22903()
        poseStack.method_22907(class_7833.field_40716.rotation(spin))
        drawCube(poseStack, buffer, 0.15f, shell, 90, true)
        poseStack.method_22909()

        // --- Fingers: 4 splayed fingers, each offset outward at different angles ---
        // Finger angles: spread from +0.45 rad to -0.28 rad
        data class Finger(val angle: Float, val length: Float, val radius: Float)
        val fingers = listOf(
            Finger(0.45f, 0.28f, 0.032f),
            Finger(0.20f, 0.32f, 0.033f),
            Finger(-0.05f, 0.30f, 0.032f),
            Finger(-0.28f, 0.24f, 0.028f),
        )
        for (f in fingers) {
            drawFinger(poseStack, buffer, f.angle, f.length, f.radius, 0.11f, shell)
        }

        // --- Thumb: shorter, angled to the left of the palm ---
        poseStack.method_22903()
        poseStack.method_22904(0.0, -0.02, 0.0)
        // -1.7 rad is about -97°, nearly a right angle from the fingers, which span +0.45 to -0.28
        // rad.
        drawFinger(poseStack, buffer, -1.7f, 0.16f, 0.030f, 0.09f, shell)
        poseStack.method_22909()

        // --- Spark ring timer: for 22 of every 50 ticks a ring of sparks expands from the centre ---
        val arcPeriod = 50f
        // Period 50, with the ring visible for the first 22 ticks. arcT only stays in 0..1 while
        // arcOn, and it is used only then. Over that window the radius grows from 0.16 to 0.50 and
        // alpha falls from 200 to 0.
        val arcPhase = (t + seed * 2.0f) % arcPeriod
        val arcOn = arcPhase < 22f
        val arcT = arcPhase / 22f    // 0→1 expansion
        val ringR = 0.16f + arcT * 0.34f
        val ringA = ((1f - arcT) * 200f).toInt().coerceIn(0, 255)

        // --- Centre glow: small bright energy pulse in the palm ---
        val pulse = 0.038f + class_3532.method_15374(t * 0.18f) * 0.010f
        drawCube(poseStack, buffer, pulse, core, 240, false)

        // --- Energy orbs: small cubes orbiting just above the palm -----------------------
        for (oi in 0 until 3) {
            // Each orb turns faster than the last (×1.0, 1.4, 1.8), so the three drift in and out
            // of line. seed offsets the start angle per entity.
            val ang = t * 0.06f * (1.0f + oi * 0.4f) + oi * 2.1f + seed * 0.11f
            val orbitRadius = 0.22f + oi * 0.05f
            val ox = class_3532.method_15362(ang) * orbitRadius
            val oz = class_3532.method_15374(ang) * orbitRadius
            // The 0.04 literal makes oy a Double, which goes straight into the translation.
            val oy = class_3532.method_15374(ang * 0.7f) * 0.04
            poseStack.method_22903()
            poseStack.method_22904(ox.toDouble(), oy, oz.toDouble())
            // Spin each orb on two axes for a sparkly-particle feel
            poseStack.method_22907(class_7833.field_40716.rotation(t * 0.10f + oi * 1.3f))
            poseStack.method_22907(class_7833.field_40714.rotation(t * 0.06f))
            drawCube(poseStack, buffer, 0.020f, 0xF4FBFF, 235, false)
            // Rotating within the same push overlays a second cube turned 90°, so each orb reads
            // as a two-colour star.
            poseStack.method_22907(class_7833.field_40718.rotation(Math.toRadians(90.0).toFloat()))
            drawCube(poseStack, buffer, 0.020f, 0xB0D8FF, 220, false)
            poseStack.method_22909()
        }

        // --- Expanding spark ring (timer-gated) ------------------------------------------
        if (arcOn) {
            for (ri in 0 until 12) {
                val ring_ang = ri * (Math.PI.toFloat() * 2f / 12f)
                val rx = class_3532.method_15362(ring_ang) * ringR
                val rz = class_3532.method_15374(ring_ang) * ringR
                poseStack.method_22903()
                poseStack.method_22904(rx.toDouble(), 0.0, rz.toDouble())
                drawCube(poseStack, buffer, 0.014f, 0xD0EBFF, ringA, true)
                poseStack.method_22909()
            }
        }
    }

    // Draws a single finger as a short chain of 3 tiny cubes along the length.
    private fun drawFinger(
        poseStack: class_4587, buffer: class_4597,
        angle: Float, length: Float, radius: Float, startOffset: Float, colour: Int
    ) {
        // Direction of the finger in the XZ plane.
        val cx = class_3532.method_15362(angle)
        val cz = class_3532.method_15374(angle)
        // cube chain along the finger direction
        val segs = 3
        for (si in 0 until segs) {
            // frac is 1/6, 1/2 and 5/6, the centres of three equal thirds. The taper scales radius
            // by about 0.94, 0.83 and 0.71.
            val frac = (si + 0.5f) / segs
            val sx = radius * (1.0f - frac * 0.35f)   // slight taper
            val dist = startOffset + length * frac
            poseStack.method_22903()
            poseStack.method_22904((cx * dist).toDouble(), 0.0, (cz * dist).toDouble())
            drawCube(poseStack, buffer, sx, colour, 200, false)
            poseStack.method_22909()
        }
    }
}
