package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellParasiteEntity

import kotlin.math.sin

import net.minecraft.class_2960
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897

/**
 * Non-living entity, so this is a plain entity renderer rather than a mob renderer.
 * Draws a small parasite from layered [SpellCubeMeshes.drawCube] cubes + animation.
 */
class SpellParasiteRenderer(context: class_5617.class_5618) :
    class_897<SpellParasiteEntity>(context) {

    /**
     * Plain white texture; each cube gets its colour from its own drawCube argument.
     */
    override fun method_3931(entity: SpellParasiteEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellParasiteEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        // Adding partialTick keeps the bob, spin and waves smooth between ticks.
        val tick = entity.field_6012.toFloat() + partialTick
        // The floor of 1 keeps the fade-out countdown meaningful when lifeTicks is zero or
        // negative.
        val maxLife = entity.lifeTicks.coerceAtLeast(1)
        val ageVisual = entity.syncedAge + partialTick
        val remaining = (maxLife.toFloat() - ageVisual).coerceAtLeast(0.0f)
        // Fade-in uses whole ticks only and reaches full opacity after 6 ticks. Fade-out starts
        // with 10 ticks left, so 5 ticks left gives 0.5.
        val fadeIn = (entity.field_6012.toFloat() / FADE_IN_TICKS).coerceIn(0.0f, 1.0f)
        val fadeOut = (remaining / FADE_OUT_TICKS).coerceIn(0.0f, 1.0f)
        val alpha = (fadeIn * fadeOut).coerceIn(0.0f, 1.0f)
        // Returns before the push, so an early exit leaves the pose stack balanced.
        if (alpha <= 0.01f) return

        val victimH = entity.victimHeight
        val victimW = entity.victimWidth
        pose.method_22903()

        pose.method_22904(0.0, HEAD_LIFT.toDouble(), 0.0)
        // Wide victims shift the parasite sideways and down, e.g. width 2 moves it +0.56 on x.
        if (victimW > 1.2f) {
            pose.method_22904(victimW * 0.28, -victimH * 0.15, 0.0)
        }

        val bob = sin(tick * BOB_SPEED) * BOB_AMPLITUDE
        pose.method_22904(0.0, bob.toDouble(), 0.0)
        // Applied after the bob, so every part spins together, at 0.5 degrees per tick.
        pose.method_22907(class_7833.field_40716.rotationDegrees(tick * ROT_SPEED))

        drawBody(pose, buffers, tick, alpha)
        drawHead(pose, buffers, tick, alpha)
        drawEyes(pose, buffers, tick, alpha)
        drawLegs(pose, buffers, tick, alpha)
        drawTail(pose, buffers, tick, alpha)
        drawAura(pose, buffers, tick, alpha)

        pose.method_22909()
    }

    /**
     * Drawn parts sit outside the entity box, so a second check against the box derived with 2.0
     * keeps them from being culled early.
     */
    override fun method_3933(
        entity: SpellParasiteEntity,
        frustum: class_4604,
        x: Double,
        y: Double,
        z: Double,
    ): Boolean =
        super.method_3933(entity, frustum, x, y, z)
            || frustum.method_23093(entity.method_5829().method_1014(2.0))

    private fun drawBody(
        pose: class_4587,
        buffers: class_4597,
        tick: Float,
        alpha: Float,
    ) {
        // The translucent membrane is drawn around the opaque core: alpha 30 versus 240 at full
        // fade.
        pose.method_22903()
        val shell = (0x1E * alpha).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawCube(
            pose, buffers, BODY_MEMBRANE,
            BODY_LIGHT, shell, true,
        )
        val core = (0xF0 * alpha).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawCube(
            pose, buffers, BODY_CORE, BODY_DARK, core, false,
        )
        pose.method_22909()
    }

    private fun drawHead(
        pose: class_4587,
        buffers: class_4597,
        tick: Float,
        alpha: Float,
    ) {
        pose.method_22903()
        pose.method_22904(HEAD_OFFSET_X.toDouble(), 0.0, 0.0)
        val a = (0xEB * alpha).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawCube(
            pose, buffers, HEAD_SIZE, BODY_LIGHT, a, false,
        )
        pose.method_22909()
    }

    private fun drawEyes(
        pose: class_4587,
        buffers: class_4597,
        tick: Float,
        alpha: Float,
    ) {
        // The pulse stays between 0.6 and 1.0, so the eyes never vanish.
        val pulse = 0.6f + 0.4f * (0.5f + 0.5f * sin(tick * EYE_PULSE_SPEED))
        val a = (0xFF * alpha * pulse).toInt().coerceIn(0, 255)
        // Mirrored on z at ±0.0247, which is 0.65 of the head size.
        for (side in intArrayOf(-1, 1)) {
            pose.method_22903()
            // Eyes sit slightly in front of and above the head centre, one per side.
            pose.method_22904(
                0.0914f.toDouble(),
                0.0114f.toDouble(),
                (side * HEAD_SIZE * 0.65f).toDouble(),
            )
            SpellCubeMeshes.drawCube(
                pose, buffers, EYE_SIZE, EYE_COLOUR, a, false,
            )
            pose.method_22909()
        }
    }

    private fun drawLegs(
        pose: class_4587,
        buffers: class_4597,
        tick: Float,
        alpha: Float,
    ) {
        val a = (0xEB * alpha).toInt().coerceIn(0, 255)
        for (x in intArrayOf(-1, 1)) {
            for (z in intArrayOf(-1, 1)) {
                pose.method_22903()
                // Per-leg phase offsets keep the four legs out of step.
                val wiggle = sin(tick * LEG_WIGGLE_SPEED + x * 1.7f + z * 0.9f) * LEG_WIGGLE
                pose.method_22904(
                    (x * BODY_CORE * 0.75f).toDouble(),
                    (-0.085f).toDouble(),
                    (z * BODY_CORE * 0.75f + wiggle).toDouble(),
                )
                drawLegPixel(pose, buffers, a)
                pose.method_22909()
            }
        }
    }

    private fun drawLegPixel(
        pose: class_4587,
        buffers: class_4597,
        alpha: Int,
    ) {
        pose.method_22903()
        // The vertical stretch stays inside this push, so it never affects the sibling legs.
        pose.method_22905(1.0f, LEG_STRETCH_Y, 1.0f)
        SpellCubeMeshes.drawCube(
            pose, buffers, LEG_HALF_XZ, BODY_DARK, alpha, false,
        )
        pose.method_22909()
    }

    private fun drawTail(
        pose: class_4587,
        buffers: class_4597,
        tick: Float,
        alpha: Float,
    ) {
        val a = (0xDC * alpha).toInt().coerceIn(0, 255)
        // Starts just behind the core. Each segment steps 0.035 further back before it is drawn,
        // giving x of about -0.093, -0.128 and -0.163.
        var ox = -BODY_CORE * 1.05f
        val oy = 0.0f
        val parts = 3
        for (i in 0 until parts) {
            pose.method_22903()
            // Each segment lags 0.9 radians behind the previous one, so the wave travels toward
            // the tip. The sway factor of 0.6, 1.0 and 1.4 makes the tip swing widest.
            val phase = tick * TAIL_WAVE_SPEED - i * TAIL_WAVE_PHASE
            val sway = sin(phase) * TAIL_WAVE_AMP
            ox -= TAIL_SEGMENT_LEN
            pose.method_22904(ox.toDouble(), oy.toDouble(), (sway * (0.6f + 0.4f * i)).toDouble())
            // Tapers the half size 0.024, 0.018, 0.012. The floor of 1 avoids dividing by zero
            // when parts is 1.
            val half = class_3532.method_16439(
                i.toFloat() / (parts - 1).coerceAtLeast(1),
                TAIL_HALF_START,
                TAIL_HALF_END,
            )
            SpellCubeMeshes.drawCube(
                pose, buffers, half, BODY_DARK, a, false,
            )
            pose.method_22909()
        }
    }

    private fun drawAura(
        pose: class_4587,
        buffers: class_4597,
        tick: Float,
        alpha: Float,
    ) {
        // The aura size breathes between 0.8 and 1.0 of AURA_HALF. No push is needed because no
        // transform is applied here.
        val breathe = 0.9f + 0.1f * sin(tick * AURA_BREATHE_SPEED)
        val a = (0x37 * alpha).toInt().coerceIn(0, 255)
        SpellCubeMeshes.drawCube(
            pose, buffers, AURA_HALF * breathe, AURA_COLOUR, a, true,
        )
    }

    companion object {
        private val WHITE = class_2960("minecraft", "textures/misc/white.png")

        private const val FADE_IN_TICKS = 6.0f
        private const val FADE_OUT_TICKS = 10.0f

        private const val HEAD_LIFT = 0.15f
        private const val BODY_CORE = 0.055f
        private const val BODY_MEMBRANE = 0.075f

        private val BODY_DARK = 0x1A0632
        private val BODY_LIGHT = 0x4A1080

        private const val HEAD_OFFSET_X = 0.080f
        private const val HEAD_SIZE = 0.038f
        private const val EYE_SIZE = 0.014f
        private val EYE_COLOUR = 0xB0FF60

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
        private const val TAIL_WAVE_AMP = 0.030f

        private const val AURA_HALF = 0.13f
        private val AURA_COLOUR = 0x9B4CDB
        private const val AURA_BREATHE_SPEED = 0.14f

        private const val BOB_SPEED = 0.2f
        private const val BOB_AMPLITUDE = 0.025f
        private const val ROT_SPEED = 0.5f
    }
}
