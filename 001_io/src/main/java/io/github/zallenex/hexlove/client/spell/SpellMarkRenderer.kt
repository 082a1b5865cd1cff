package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellMarkEntity
import net.minecraft.class_2960
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897
import org.joml.Vector3f

class SpellMarkRenderer(context: class_5617.class_5618) :
    class_897<SpellMarkEntity>(context) {

    override fun method_3931(entity: SpellMarkEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellMarkEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        val time = entity.field_6012 + partialTick
        val shatterAt = entity.shatterAt
        val seed = entity.method_5628()
        // Clamped to at least 1 so a zero or negative lifeTicks never divides by zero below.
        val life = entity.lifeTicks.coerceAtLeast(1)
        // Once shattered, the timer freezes at the shatter tick rather than running on. For
        // example, life 200 and shatterAt 150 give 0.75 for the rest of the shatter.
        val timer = (if (shatterAt >= 0) shatterAt.toFloat() else time) / life

        pose.method_22903()

        if (shatterAt >= 0) {
            // The shatter plays over 18 ticks: 9 ticks after shatterAt, t is 0.5. It stays at 1
            // afterwards.
            val deathTime = (time - shatterAt) / 18
            val t = deathTime.coerceIn(0f, 1f)
            pose.method_22904(0.0, 0.55, 0.0)
            drawShatter(pose, buffers, t, entity.shatterStruck, timer.coerceIn(0f, 1f), seed)
        } else {
            // Bobs up to 0.05 either side of 0.55. The shattered mark holds still at 0.55.
            val bob = class_3532.method_15374(time * 0.11f) * 0.05f
            pose.method_22904(0.0, (0.55f + bob).toDouble(), 0.0)
            drawHunt(pose, buffers, entity, time, timer.coerceIn(0f, 1f))
        }

        pose.method_22909()
        // This comes after the matching method_22909, so the offsets above do not carry into the
        // base call.
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    /** Intact: two crimson rings, the fanged maw, the spinning core, the timer ring, the counter. */
    private fun drawHunt(pose: class_4587, buffers: class_4597, entity: SpellMarkEntity, time: Float, timer: Float) {
        val spent = spentProgress(entity, time)
        val flare = when {
            // Strongest at the start of a spend and easing off quadratically: spent 0 gives 1, and
            // spent 0.5 gives 0.25.
            spent < 0f -> 0f
            else -> (1f - spent) * (1f - spent)
        }

        drawRing(pose, buffers, 0.62f + flare * 0.1f, 0.035f, time * 1.6f, RING, 190) // outer ring
        drawRing(pose, buffers, 0.40f, 0.028f + flare * 0.012f, -time * 3.4f, CORE, 230) // inner ring
        drawFangs(pose, buffers, time)                                                    // the fanged maw
        drawTimerRing(pose, buffers, timer, time, 255)                               // the arc that runs out
        drawCounter(pose, buffers, entity, time, spent)                                           // the orbiting arrows

        // the core: a solid cube inside a translucent halo, between the fangs
        pose.method_22903()
        // The absolute value keeps the core bobbing only downward, between -0.16 and -0.22.
        pose.method_22904(0.0, (-0.16f - class_3532.method_15379(class_3532.method_15374(time * 0.16f)) * 0.06f).toDouble(), 0.0)
        pose.method_22907(class_7833.field_40716.rotationDegrees(time * 4f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(45f))
        pose.method_22907(class_7833.field_40718.rotationDegrees(45f))
        SpellCubeMeshes.drawCube(pose, buffers, 0.085f, CORE, 255, translucent = false)
        SpellCubeMeshes.drawCube(pose, buffers, 0.14f, RING, 90, translucent = true)
        pose.method_22909()
    }

    /** A dashed ring in the horizontal plane: every other of sixteen arcs of [radius], stroked [thickness] thick. */
    private fun drawRing(pose: class_4587, buffers: class_4597, radius: Float, thickness: Float, angle: Float, colour: Int, alpha: Int) {
        val n = 16
        val base = Math.toRadians(angle.toDouble()).toFloat()
        for (i in 0 until n) {
            // Odd arcs are skipped, leaving 8 dashes of 22.5° each.
            if (i % 2 == 1) continue
            val a0 = base + i.toFloat() / n * TAU
            val a1 = base + (i + 1).toFloat() / n * TAU
            val start = Vector3f(class_3532.method_15362(a0) * radius, 0f, class_3532.method_15374(a0) * radius)
            val end = Vector3f(class_3532.method_15362(a1) * radius, 0f, class_3532.method_15374(a1) * radius)
            SpellCubeMeshes.drawTube(pose, buffers, start, end, 4, 1, colour, alpha, roll = 0f, radiusAt = { thickness })
        }
    }

    /** Four fangs forming the maw: from an outer rim point in toward the core. */
    private fun drawFangs(pose: class_4587, buffers: class_4597, time: Float) {
        // Swings between 0 and 1, moving the fangs' inner points between 0.20 and 0.26 out.
        val bite = 0.5f + 0.5f * class_3532.method_15374(time * 0.09f)
        for (i in 0 until 4) {
            pose.method_22903()
            pose.method_22907(class_7833.field_40716.rotationDegrees(time * 1.6f + i * 90f))
            val outer = Vector3f(0.52f, 0.10f, 0f)
            val inner = Vector3f(0.20f + 0.06f * bite, -0.14f, 0f)
            SpellCubeMeshes.drawTube(pose, buffers, outer, inner, 4, 3, CORE, 235, roll = 0f, radiusAt = { 0.045f * (1f - it) })
            pose.method_22909()
        }
    }

    /**
     * The countdown ring: an arc of tubes that fills with [progress], shifting from red toward
     * white and sinking as it fills, with a cube riding the leading end. Nothing is drawn while
     * the arc is still empty.
     */
    private fun drawTimerRing(pose: class_4587, buffers: class_4597, progress: Float, time: Float, alpha: Int) {
        if (progress <= 0.004f || alpha <= 2) return

        // Progress 0.5 puts the arc at 0.40 - 0.42 * 0.5 = 0.19.
        val drop = TIMER_TOP - (TIMER_TOP - TIMER_BOTTOM) * progress
        val pulse = if (progress > 0.86f) 1f + 0.1f * class_3532.method_15374(time * 1.3f) else 1f   // urgent: it throbs
        // Past 0.86 the radius swings between 0.9 and 1.1 of TIMER_RADIUS.
        val r = TIMER_RADIUS * pulse
        val colour = mixRgb(TIMER_EARLY, TIMER_LATE, progress)

        // Each whole unit of filled is one segment, and the fractional part is a partial last arc.
        // Progress 0.3 gives 7.2: seven full segments and an eighth at 0.2 of its width.
        val filled = progress * TIMER_SEGMENTS
        pose.method_22903()
        pose.method_22904(0.0, drop.toDouble(), 0.0)
        for (i in 0 until TIMER_SEGMENTS) {
            val frac = (filled - i).coerceIn(0f, 1f)
            // Segments past the filled one all have frac 0, so the loop can stop at the first
            // empty one.
            if (frac <= 0.01f) break
            // Start at 12 o'clock and sweep clockwise as the time runs out.
            val a0 = -HALF_PI + i / 24f * TAU
            val a1 = -HALF_PI + (i + frac) / 24f * TAU
            val p0 = Vector3f(class_3532.method_15362(a0) * r, 0f, class_3532.method_15374(a0) * r)
            val p1 = Vector3f(class_3532.method_15362(a1) * r, 0f, class_3532.method_15374(a1) * r)
            SpellCubeMeshes.drawTube(pose, buffers, p0, p1, 4, 1, colour, alpha, roll = 0f, radiusAt = { TIMER_THICKNESS })
        }

        // The leading bead, chasing the end of the arc.
        val head = -HALF_PI + progress * TAU
        pose.method_22903()
        pose.method_22904((class_3532.method_15362(head) * r).toDouble(), 0.0, (class_3532.method_15374(head) * r).toDouble())
        pose.method_22907(class_7833.field_40716.rotationDegrees(time * 7f))
        SpellCubeMeshes.drawCube(pose, buffers, 0.051f, colour, alpha, translucent = false)
        pose.method_22909()

        pose.method_22909()
    }

    /** 0..1 through the spend animation, or -1 outside it. */
    private fun spentProgress(entity: SpellMarkEntity, time: Float): Float {
        val at = entity.spentAt
        if (at < 0) return -1f
        val k = (time - at) / SPEND_TICKS
        // Times before spentAt, or past SPEND_TICKS after it, count as outside the spend. Halfway
        // through, 5.5 ticks in, k is 0.5.
        return if (k in 0f..1f) k else -1f
    }

    /**
     * The counter ring: one arrow per stored charge, orbiting the core. While a spend plays, one
     * more arrow is drawn in the next slot, drawn back and then loosed.
     */
    private fun drawCounter(pose: class_4587, buffers: class_4597, entity: SpellMarkEntity, time: Float, spent: Float) {
        val charges = entity.charges
        // Room for one extra arrow while a spend plays, capped at MAX_SLOTS. Negative charges
        // clamp to 0, and nothing is drawn.
        val slots = class_3532.method_15340(if (spent >= 0f) charges + 1 else charges, 0, MAX_SLOTS)
        if (slots <= 0) return

        // For example, 2 charges while spending give 3 slots 120° apart, and the loosed arrow
        // takes the third at 240°.
        val step = 360f / slots
        val orbit = time * 1.15f
        // Slots first, then the one in flight on top of them.
        val visible = charges.coerceAtMost(slots)
        for (i in 0 until visible) {
            pose.method_22903()
            pose.method_22907(class_7833.field_40716.rotationDegrees(orbit + i * step))
            drawArrow(pose, buffers, time, i, launch = 0f)
            pose.method_22909()
        }
        if (spent < 0f) return

        pose.method_22903()
        pose.method_22907(class_7833.field_40716.rotationDegrees(orbit + charges * step))
        drawArrow(pose, buffers, time, charges, launch = spent)
        pose.method_22909()
    }

    /**
     * One arrow in its orbit frame. [launch] is the spend's progress (0 = it is just orbiting).
     * Draw phase: the arrow eases back and tilts. Flight phase: it drops away through the rings,
     * stretching and fading, trailed by fainter afterimages.
     */
    private fun drawArrow(pose: class_4587, buffers: class_4597, time: Float, slot: Int, launch: Float) {
        val sway = class_3532.method_15374(time * 0.13f + slot * 2.1f)

        // The first SPEND_DRAW of the spend is the draw-back and the rest is flight. Launch 0.15
        // gives draw 0.5 and fly 0. Launch 0.65 gives fly 0.5, k 0.25 and reach 0.81.
        val draw = (launch / SPEND_DRAW).coerceIn(0f, 1f)
        val fly = ((launch - SPEND_DRAW) / (1f - SPEND_DRAW)).coerceIn(0f, 1f)
        val k = fly * fly
        val reach = 0.92f + draw * 0.16f - k * 1.08f
        val drop = draw * 0.06f - k * 1.9f          // it sinks as it goes
        val stretch = 1f + k * 1.8f                 // stretches into its own streak
        // An orbiting arrow stays opaque. A loosed one fades linearly with fly, for example 127 at
        // fly 0.5.
        val alpha = if (launch <= 0f) 255 else ((1f - fly) * 255f).toInt().coerceIn(0, 255)
        if (alpha <= 0) return

        // Motion blur: fading afterimages, drawn behind the live arrow.
        if (fly > 0f) {
            for (g in 1..GHOSTS) {
                val back = (fly - g * 0.12f).coerceAtLeast(0f)
                if (back <= 0f) break
                val bk = back * back
                // Ghosts are drawn only once fly > 0, which means launch is past SPEND_DRAW and
                // draw is 1. So the constants 1.08 and 0.06 are the drawn-back reach and drop with
                // draw at 1. At fly 0.5 the three ghosts sit at 0.38, 0.26 and 0.14 with alpha
                // factors 0.25, 0.18 and 0.11.
                drawArrowBody(
                    pose, buffers, time, slot, sway,
                    reach = 1.08f - bk * 1.08f, drop = 0.06f - bk * 1.9f,
                    stretch = 1f + bk * 1.8f, tilt = bk * 34f,
                    alpha = (alpha * (0.32f - g * 0.07f)).toInt().coerceAtLeast(0),
                    hot = false,
                )
            }
        }
        // White only during the draw-back, before the arrow leaves.
        drawArrowBody(pose, buffers, time, slot, sway, reach, drop, stretch, tilt = -draw * 14f + k * 34f, alpha = alpha, hot = draw > 0f && fly <= 0f)
    }

    private fun drawArrowBody(
        pose: class_4587,
        buffers: class_4597,
        time: Float,
        slot: Int,
        sway: Float,
        reach: Float,
        drop: Float,
        stretch: Float,
        tilt: Float,
        alpha: Int,
        hot: Boolean,
    ) {
        if (alpha <= 2) return
        pose.method_22903()
        // Canted back, swaying gently.
        pose.method_22904(0.0, (0.18f + sway * 0.03f + drop).toDouble(), reach.toDouble())
        pose.method_22907(class_7833.field_40714.rotationDegrees(-28f + sway * 4f + tilt))

        // The arrow runs from the tail at +half to the tip at -half, with the head starting 35% of
        // half forward of centre.
        val half = 0.18f * stretch
        val tail = Vector3f(0f, 0f, half)
        val neck = Vector3f(0f, 0f, -half * 0.35f)
        val tip = Vector3f(0f, 0f, -half)

        val shaft = if (hot) HEAD else SHAFT
        SpellCubeMeshes.drawTube(pose, buffers, tail, neck, 4, 1, shaft, alpha, roll = 0f, radiusAt = { 0.012f })
        SpellCubeMeshes.drawTube(pose, buffers, neck, tip, 4, 2, 0xFFFFFF, alpha, roll = 0f, radiusAt = { 0.03f * (1f - it) })

        // Three-vane fletching, turning slowly.
        for (f in 0 until 3) {
            pose.method_22903()
            pose.method_22907(class_7833.field_40718.rotationDegrees(f * 120f + time * 2.4f))
            // The fletching sits from 86% to 102% of half, reaching just past the tail.
            val root = Vector3f(0f, 0f, half * 0.86f)
            val edge = Vector3f(0.055f, 0f, half * 1.02f)
            SpellCubeMeshes.drawTube(pose, buffers, root, edge, 3, 1, FLETCH, (alpha * 0.85f).toInt(), roll = 0f, radiusAt = { 0.008f })
            pose.method_22909()
        }
        pose.method_22909()
    }

    /**
     * The shatter: the mark breaks apart instead of vanishing. A flash, the timer arc bursting,
     * ring arcs and fangs flung outward and the core's shards, all fading and falling over [t].
     * A struck mark flies apart harder and falls faster.
     */
    private fun drawShatter(
        pose: class_4587,
        buffers: class_4597,
        t: Float,
        struck: Boolean,
        timer: Float,
        seed: Int,
    ) {
        // The fade is quadratic: t 0.5 gives alpha 63, and past about t 0.91 nothing is drawn.
        val fade = (1f - t) * (1f - t)
        val alpha = (fade * 255f).toInt().coerceIn(0, 255)
        if (alpha <= 2) return
        val push = ease(t) * (if (struck) 1.45f else 0.85f)   // how hard it flies apart
        val fall = -(if (struck) 5.2f else 2.6f) * t * t   // and how hard it falls

        // A brief flash as the core bursts.
        if (t < 0.28f) {
            // The flash grows from 0.10 to 0.65 while its alpha falls from 200 to 0 over the first
            // 28% of the shatter.
            val f = 1f - t / 0.28f
            SpellCubeMeshes.drawCube(pose, buffers, 0.10f + (1f - f) * 0.55f, FLASH, (f * 200f).toInt(), translucent = true)
        }

        // The timer arc bursts with the rest: each segment flies outward and spins away.
        drawTimerFall(pose, buffers, timer, t, alpha, seed)

        // The rings break into arcs flung radially away.
        drawRingDebris(pose, buffers, 0.62f, 0.035f, RING, (alpha * 0.75f).toInt(), t, push, fall, seed)
        // The offset seed gives the inner ring different scatter values from the outer.
        drawRingDebris(pose, buffers, 0.40f, 0.028f, CORE, alpha, t, push * 1.2f, fall * 1.15f, seed + 7)

        // The fangs are flung outward and tumble.
        drawFangDebris(pose, buffers, alpha, t, push, fall, struck)

        // The core's own shards, scattering and sinking.
        drawCoreShards(pose, buffers, alpha, t, struck, seed)
    }

    /**
     * The timer arc, bursting: every filled segment flies outward, drops and spins while the
     * whole arc falls. It uses the progress frozen at the shatter, so only the filled part breaks.
     */
    private fun drawTimerFall(
        pose: class_4587,
        buffers: class_4597,
        timer: Float,
        t: Float,
        alpha: Int,
        seed: Int,
    ) {
        if (timer <= 0.004f || alpha <= 2) return
        val drop = TIMER_TOP - (TIMER_TOP - TIMER_BOTTOM) * timer

        val fall = drop - TIMER_SLAM * t * t                       // gravity takes it
        val colour = mixRgb(TIMER_EARLY, TIMER_LATE, timer)
        val filled = timer * TIMER_SEGMENTS
        // The burst starts at t 0.18 and reaches full at t 1.
        val burst = ((t - 0.18f) / 0.82f).coerceIn(0f, 1f)   // it bursts shortly after the flash
        pose.method_22903()
        pose.method_22904(0.0, fall.toDouble(), 0.0)
        for (i in 0 until TIMER_SEGMENTS) {
            val frac = (filled - i).coerceIn(0f, 1f)
            if (frac <= 0.01f) break
            val a0 = -HALF_PI + i / 24f * TAU
            val a1 = -HALF_PI + (i + frac) / 24f * TAU

            // Only the outward offset, spread - TIMER_RADIUS, is applied. Each segment is still
            // drawn on the original radius and moved as a whole along its mid angle.
            val spread = TIMER_RADIUS + burst * (0.55f + hash(seed + i * 19) * 0.4f)
            val mid = (a0 + a1) * 0.5f
            pose.method_22903()
            pose.method_22904((class_3532.method_15362(mid) * (spread - TIMER_RADIUS)).toDouble(), (-burst * (0.4f + hash(seed + i * 7) * 0.5f)).toDouble(), (class_3532.method_15374(mid) * (spread - TIMER_RADIUS)).toDouble())
            pose.method_22907(class_7833.field_40716.rotationDegrees(burst * (180f + hash(seed + i) * 260f)))

            val p0 = Vector3f(class_3532.method_15362(a0) * TIMER_RADIUS, 0f, class_3532.method_15374(a0) * TIMER_RADIUS)
            val p1 = Vector3f(class_3532.method_15362(a1) * TIMER_RADIUS, 0f, class_3532.method_15374(a1) * TIMER_RADIUS)
            SpellCubeMeshes.drawTube(pose, buffers, p0, p1, 4, 1, colour, alpha, roll = 0f, radiusAt = { TIMER_THICKNESS * (1f - 0.5f * burst) })
            pose.method_22909()
        }
        pose.method_22909()
    }

    /** A ring's worth of arcs, flung radially outward and spun as they go. */
    private fun drawRingDebris(
        pose: class_4587,
        buffers: class_4597,
        radius: Float,
        thickness: Float,
        colour: Int,
        alpha: Int,
        t: Float,
        push: Float,
        fall: Float,
        seed: Int,
    ) {
        if (alpha <= 2) return
        val n = 8
        // Each of the 8 pieces is 80% of its eighth of the circle. For radius 0.62 that is a
        // half-length of about 0.195.
        val half = radius * TAU / n * 0.4f
        for (i in 0 until n) {
            // Pieces are centred in their eighths by the half offset.
            val a = (i + 0.5f) / n * TAU
            val r = radius + push * (0.8f + hash(seed + i) * 0.5f)
            pose.method_22903()
            pose.method_22904((class_3532.method_15362(a) * r).toDouble(), fall.toDouble(), (class_3532.method_15374(a) * r).toDouble())
            pose.method_22907(class_7833.field_40716.rotationDegrees(-(57.295776f * a + 90f)))  // tangent to the ring
            pose.method_22907(class_7833.field_40714.rotationDegrees(t * (420f + hash(seed + i * 3) * 480f)))
            SpellCubeMeshes.drawTube(pose, buffers, Vector3f(-half, 0f, 0f), Vector3f(half, 0f, 0f), 4, 1, colour, alpha, roll = 0f, radiusAt = { thickness })
            pose.method_22909()
        }
    }

    /** The four fangs, flung out along their own angles and tumbled. */
    private fun drawFangDebris(pose: class_4587, buffers: class_4597, alpha: Int, t: Float, push: Float, fall: Float, struck: Boolean) {
        if (alpha <= 2) return
        // An unstruck mark's fangs lift more as they fly apart. A struck mark's fangs barely rise
        // and fall faster.
        val lift = if (struck) 0.1f else 0.34f
        for (i in 0 until 4) {
            pose.method_22903()
            pose.method_22907(class_7833.field_40716.rotationDegrees(i * 90f + t * 90f))   // the jaws unclasp
            pose.method_22904(push.toDouble(), (fall * 0.55f + ease(t) * lift).toDouble(), 0.0)
            pose.method_22907(class_7833.field_40718.rotationDegrees(t * 300f + i * 41f))
            SpellCubeMeshes.drawTube(pose, buffers, Vector3f(0.26f, 0.06f, 0f), Vector3f(0f, -0.10f, 0f), 4, 2, CORE, alpha, roll = 0f, radiusAt = { 0.04f * (1f - it) })
            pose.method_22909()
        }
    }

    /** The core's shards: small cubes scattered outward and down as it bursts. */
    private fun drawCoreShards(pose: class_4587, buffers: class_4597, alpha: Int, t: Float, struck: Boolean, seed: Int) {
        if (alpha <= 2) return
        val n = 7
        for (i in 0 until n) {
            // Seven shards spaced evenly, each jittered by up to 0.9 radian.
            val a = i.toFloat() / n * TAU + hash(seed + i * 11) * 0.9f
            // A struck core scatters less widely but sinks twice as far.
            val spread = if (struck) 0.34f else 0.62f
            val down = if (struck) 1.55f else 0.75f
            val r = ease(t) * spread * (0.6f + hash(seed + i * 5))
            val y = -0.16f - ease(t) * down * (0.5f + hash(seed + i * 13) * 0.9f)
            pose.method_22903()
            pose.method_22904((class_3532.method_15362(a) * r).toDouble(), y.toDouble(), (class_3532.method_15374(a) * r).toDouble())
            pose.method_22907(class_7833.field_40716.rotationDegrees(t * 540f + i * 53f))
            pose.method_22907(class_7833.field_40714.rotationDegrees(t * 380f + i * 29f))
            // Shards shrink to 65% of their size by t 1.
            val size = (0.030f + hash(seed + i * 17) * 0.026f) * (1f - t * 0.35f)
            SpellCubeMeshes.drawCube(pose, buffers, size, CORE, alpha, translucent = false)
            pose.method_22909()
        }
    }

    /**
     * Fast start and slow finish: ease(0.5) is 0.75.
     */
    private fun ease(t: Float): Float = 1f - (1f - t) * (1f - t)

    /** Cheap integer hash to a stable pseudo-random value in 0..1. */
    private fun hash(v: Int): Float {
        // Int multiplication wraps on overflow, and shr keeps the sign. Masking to 16 bits gives
        // 0..65535, so the result is 0..1 inclusive. The same input always gives the same value,
        // so debris laid out from seed stays put from frame to frame.
        var x = v * 374761393 + 668265263
        x = (x xor (x shr 13)) * 1274126177
        return ((x xor (x shr 16)) and 0xFFFF) / 65535f
    }

    /** Channel-wise lerp between two 0xRRGGBB colours. */
    private fun mixRgb(from: Int, to: Int, k: Float): Int {
        // k is clamped, so progress outside 0..1 still gives a valid colour. For example, mixing
        // 0xFF2A20 toward 0xFFFFFF at 0.5 gives a green channel of 42 + 213 * 0.5 = 148.
        val f = k.coerceIn(0f, 1f)
        fun ch(shift: Int): Int {
            val a = (from shr shift) and 0xFF
            val b = (to shr shift) and 0xFF
            return (a + (b - a) * f).toInt().coerceIn(0, 255)
        }
        return (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }

    override fun method_3933(entity: SpellMarkEntity, camera: class_4604, camX: Double, camY: Double, camZ: Double): Boolean {
        return true
    }

    companion object {
        private const val CORE = 0xFF3B2E          // crimson core, inner ring and fangs
        private const val RING = 0xC01818           // outer ring and core halo
        private const val SHAFT = 0xF2F6FF           // arrow shaft at rest
        private const val HEAD = 0xFFFFFF            // drawn back: blinding white
        private const val FLETCH = 0xD8E2F0          // arrow fletching

        private const val FLASH = 0xFFE0D0          // the shatter flash
        private val WHITE = class_2960("minecraft", "textures/misc/white.png")

        private const val TIMER_EARLY = 0xFF2A20 // red-hot: plenty of time left
        private const val TIMER_LATE = 0xFFFFFF // white: running out
        private const val TIMER_RADIUS = 0.21f
        private const val TIMER_THICKNESS = 0.03f
        private const val TIMER_SEGMENTS = 24
        private const val TIMER_TOP = 0.40f      // its height while the arc is empty
        private const val TIMER_BOTTOM = -0.02f  // its height when the arc is full
        private const val TIMER_SLAM = 2.4f      // how hard it falls when shattered

        private const val SPEND_TICKS = 11f
        private const val SPEND_DRAW = 0.30f   // how much of the spend is the drawing-back
        private const val GHOSTS = 3
        private const val ARROW_LEN = 0.36f
        private const val MAX_SLOTS = 4
        private const val TAU = 6.2831855f
        private const val HALF_PI = 1.5707964f
    }
}
