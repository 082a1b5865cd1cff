package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellParasiteEntity
import net.minecraft.class_2960
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897
import kotlin.math.sin

/**
 * Procedural renderer for the Spell Parasite: a small blocky creature built
 * from [SpellCubeMeshes] cubes (body, head, eyes, four legs, a three-segment
 * tail and a breathing aura). It fades in after spawning and fades out as its
 * remaining life runs down.
 */
class SpellParasiteRenderer(context: class_5617.class_5618) :
    class_897<SpellParasiteEntity>(context) {

    companion object {
        private val WHITE: class_2960 = class_2960("minecraft", "textures/misc/white.png")

        private const val FADE_IN_TICKS = 6f
        private const val FADE_OUT_TICKS = 10f

        // Geometry tunables.
        private const val HEAD_LIFT = 0.15f
        private const val BODY_CORE = 0.055f
        private const val BODY_MEMBRANE = 0.075f

        private const val BODY_DARK = 0x1A0632
        private const val BODY_LIGHT = 0x4A1080

        private const val HEAD_OFFSET_X = 0.080f
        private const val HEAD_SIZE = 0.038f

        private const val EYE_SIZE = 0.014f
        private const val EYE_COLOUR = 0xB0FF60
        private const val EYE_PULSE_SPEED = 0.22f

        private const val LEG_HALF_XZ = 0.017f
        private const val LEG_HALF_Y = 0.030f
        private const val LEG_STRETCH_Y = 1.8f
        private const val LEG_WIGGLE = 0.008f
        private const val LEG_WIGGLE_SPEED = 0.28f

        private const val TAIL_SEGMENT_LEN = 0.035f
        private const val TAIL_HALF_START = 0.024f
        private const val TAIL_HALF_END = 0.012f
        private const val TAIL_WAVE_SPEED = 0.35f
        private const val TAIL_WAVE_PHASE = 0.9f
        private const val TAIL_WAVE_AMP = 0.03f

        private const val AURA_HALF = 0.130f
        private const val AURA_COLOUR = 0x9B4CDB
        private const val AURA_BREATHE_SPEED = 0.14f

        private const val BOB_SPEED = 0.2f
        private const val BOB_AMPLITUDE = 0.025f
        private const val ROT_SPEED = 0.5f
    }

    override fun method_3931(entity: SpellParasiteEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellParasiteEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        // Adding partialTick to the tick count gives a clock that advances smoothly between ticks;
        // all sway, bob and spin below use it.
        val age = entity.field_6012 + partialTick
        // A lifeTicks of zero or less is treated as one tick.
        val life = entity.lifeTicks.coerceAtLeast(1)
        // Fade-out counts down against syncedAge, while fade-in and animation use the local tick
        // count.
        val syncedAge = entity.syncedAge + partialTick
        val remaining = (life - syncedAge).coerceAtLeast(0f)

        // Uses the whole tick count without partialTick, so fade-in steps once per tick: 3 ticks
        // gives 0.5, and it is full from 6 ticks.
        val fadeIn = (entity.field_6012 / FADE_IN_TICKS).coerceIn(0f, 1f)
        // 5 ticks remaining gives 0.5; fully opaque with 10 or more left.
        val fadeOut = (remaining / FADE_OUT_TICKS).coerceIn(0f, 1f)
        val a = (fadeIn * fadeOut).coerceIn(0f, 1f)
        // Nothing is drawn below 1% opacity, so no pose is pushed that would need popping.
        if (a <= 0.01f) return

        val height = entity.victimHeight
        val diameter = entity.victimWidth

        pose.method_22903()
        // The 0.15 lift raises the parasite slightly above its origin; on
        // wide victims it is additionally shifted outwards and down.
        pose.method_22904(0.0, (0.15f).toDouble(), 0.0)
        // Example: diameter 2 and height 3 shift the model by 0.56 sideways and 0.45 down.
        if (diameter > 1.2f) {
            pose.method_22904(
                (diameter * 0.28).toDouble(),
                (-height * 0.15).toDouble(),
                0.0,
            )
        }
        // Bobs by ±0.025 on top of the lift.
        val bob = sin(age * 0.2f) * 0.025f
        pose.method_22904(0.0, bob.toDouble(), 0.0)
        // The spin comes after every translation, so the offsets are not rotated and the model
        // turns in place at 0.5 degrees per tick (one turn every 720 ticks).
        pose.method_22907(class_7833.field_40716.rotationDegrees(age * 0.5f))

        // Each part pushes and pops its own pose, or leaves it untouched, so offsets never
        // accumulate between parts.
        drawBody(pose, buffers, age, a)
        drawHead(pose, buffers, age, a)
        drawEyes(pose, buffers, age, a)
        drawLegs(pose, buffers, age, a)
        drawTail(pose, buffers, age, a)
        drawAura(pose, buffers, age, a)
        pose.method_22909()
    }

    private fun drawBody(pose: class_4587, buffer: class_4597, age: Float, alpha: Float) {
        pose.method_22903()
        // A faint membrane shell around a dark, nearly opaque core.
        val shellA = (alpha * 30).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawCube(pose, buffer, BODY_MEMBRANE, BODY_LIGHT, shellA, translucent = true)
        val coreA = (alpha * 240).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawCube(pose, buffer, BODY_CORE, BODY_DARK, coreA, translucent = false)
        pose.method_22909()
    }

    private fun drawHead(pose: class_4587, buffer: class_4597, age: Float, alpha: Float) {
        pose.method_22903()
        // The head sits on +X; the tail trails along -X.
        pose.method_22904(HEAD_OFFSET_X.toDouble(), 0.0, 0.0)
        val a = (alpha * 235).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawCube(pose, buffer, HEAD_SIZE, BODY_LIGHT, a, translucent = false)
        pose.method_22909()
    }

    private fun drawEyes(pose: class_4587, buffer: class_4597, age: Float, alpha: Float) {
        // Eye brightness swings between 0.6 and 1.0 of the fade alpha.
        val pulse = 0.6f + 0.4f * (0.5f + 0.5f * sin(age * 0.22f))
        val a = (alpha * 255 * pulse).toInt().coerceIn(0, 255)
        for (side in intArrayOf(-1, 1)) {
            pose.method_22903()
            // Eyes sit at about x 0.091, y 0.011 and z ±0.025 relative to the body centre.
            pose.method_22904(
                (HEAD_OFFSET_X + HEAD_SIZE * 0.3f).toDouble(),
                (HEAD_SIZE * 0.30f).toDouble(),
                (side * HEAD_SIZE * 0.65f).toDouble(),
            )
            SpellCubeMeshes.drawCube(pose, buffer, EYE_SIZE, EYE_COLOUR, a, translucent = false)
            pose.method_22909()
        }
    }

    private fun drawLegs(pose: class_4587, buffer: class_4597, age: Float, alpha: Float) {
        // Four stubby legs below the body, one per corner. Each leg is a
        // single elongated cube (no jointing) that wiggles as a whole.
        val a = (alpha * 235).toInt().coerceIn(0, 255)
        for (xSign in intArrayOf(-1, 1)) {
            for (zSign in intArrayOf(-1, 1)) {
                pose.method_22903()
                // Per-leg phase offsets keep the four legs out of step; each moves ±0.008 along Z.
                val wiggle = sin(age * 0.28f + xSign * 1.7f + zSign * 0.9f) * 0.008f
                // Legs sit at ±0.041 on X and Z, 0.085 below the body centre.
                pose.method_22904(
                    (xSign * BODY_CORE * 0.75f).toDouble(),
                    (-0.085f).toDouble(), // drop legs below the body
                    (zSign * BODY_CORE * 0.75f + wiggle).toDouble(),
                )
                drawLegPixel(pose, buffer, a)
                pose.method_22909()
            }
        }
    }

    private fun drawLegPixel(pose: class_4587, buffer: class_4597, alpha: Int) {
        pose.method_22903()
        // The scale lives in its own push, so it reaches only this cube: half-height 0.017 × 1.8 ≈
        // 0.031.
        pose.method_22905(1f, 1.8f, 1f)
        SpellCubeMeshes.drawCube(pose, buffer, LEG_HALF_XZ, BODY_DARK, alpha, translucent = false)
        pose.method_22909()
    }

    private fun drawTail(pose: class_4587, buffer: class_4597, age: Float, alpha: Float) {
        // Tail trails behind the body (-X) as three tapering segment cubes
        // that sway with a phase lag per segment, so the tail wriggles.
        val a = (alpha * 220).toInt().coerceIn(0, 255)
        var cx = -0.057749998f
        var cy = 0f
        val segs = 3
        // cx drops by one segment length before each draw, so the segments sit at about x -0.093,
        // -0.128 and -0.163.
        for (i in 0 until segs) {
            pose.method_22903()
            val swayPhase = age * 0.35f - i * 0.9f
            val sway = sin(swayPhase) * 0.030f
            // Gives 0.6, 1.0 and 1.4, so sway grows towards the tip: at most ±0.018, ±0.030 and
            // ±0.042.
            val tBias = (0.6f + 0.4f * i)
            cx -= TAIL_SEGMENT_LEN
            val cz = sway * tBias
            pose.method_22904(cx.toDouble(), cy.toDouble(), cz.toDouble())
            // Half-sizes taper 0.024, 0.018, 0.012; the coerceAtLeast keeps the divisor non-zero
            // if there were only one segment.
            val half = class_3532.method_16439(i.toFloat() / (segs - 1).coerceAtLeast(1), TAIL_HALF_START, TAIL_HALF_END)
            SpellCubeMeshes.drawCube(pose, buffer, half, BODY_DARK, a, translucent = false)
            pose.method_22909()
        }
    }

    private fun drawAura(pose: class_4587, buffer: class_4597, age: Float, alpha: Float) {
        // Faint, slowly breathing aura around the whole parasite.
        val size = 0.90f + 0.10f * sin(age * 0.14f)
        val a = (alpha * 55).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawCube(pose, buffer, size * AURA_HALF, AURA_COLOUR, a, translucent = true)
    }

    /**
     * Also renders when the entity's bounding box grown by two blocks is in
     * view, since the model is drawn partly outside the entity's own box.
     */
    override fun method_3933(entity: SpellParasiteEntity, frustum: class_4604, x: Double, y: Double, z: Double): Boolean {
        // The plain check runs first, so the grown box is built only when it fails.
        if (super.method_3933(entity, frustum, x, y, z)) return true
        val box = entity.method_5829().method_1014(2.0)
        return frustum.method_23093(box)
    }
}
