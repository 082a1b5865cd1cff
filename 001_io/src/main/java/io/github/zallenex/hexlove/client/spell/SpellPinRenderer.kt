package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellPinEntity
import net.minecraft.class_2960
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897
import org.joml.Vector3f
import kotlin.math.sin

/**
 * Renderer for [SpellPinEntity]. Four short bolts sink into the victim from
 * radially-offset directions, each with a lighter arrowhead and small
 * fletching, plus a dashed, pulsing ring at the victim's feet. Everything
 * fades out over the last few ticks of the entity's lifetime.
 */
class SpellPinRenderer(context: class_5617.class_5618) :
    class_897<SpellPinEntity>(context) {

    companion object {
        private val WHITE: class_2960 = class_2960("minecraft", "textures/misc/white.png")

        private const val TAU = (Math.PI * 2f).toFloat()

        private const val IMPACT_TICKS = 4f   // full extension reached by then
        private const val FADE_TICKS = 8f

        private const val PIN_HEIGHT_FRAC = 0.55
        private const val PIN_YAW_JITTER = 6f

        private const val BOLT_LENGTH = 0.65f
        private const val SHAFT_RADIUS = 0.028f
        private const val FLETCH_LENGTH = 0.16f
        private const val FLETCH_THICKNESS = 0.005f

        private const val SHAFT_COLOUR = 0x5A3820
        private const val TIP_COLOUR = 0xD8D4C2
        private const val FLETCH_COLOUR = 0xD03040
        private const val RING_COLOUR = 0xE85050
    }

    override fun method_3931(entity: SpellPinEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellPinEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        // A totalTicks of zero or less is treated as one tick.
        val total = entity.totalTicks.coerceAtLeast(1)
        val age = entity.field_6012 + partialTick
        val remaining = (total - age).coerceAtLeast(0f)
        // Once the lifetime has passed, nothing is drawn, not even the base renderer's output.
        if (remaining <= 0f) return

        val alpha = if (remaining < FADE_TICKS) {
            val t = (remaining / FADE_TICKS).coerceIn(0f, 1f)
            // Fade is quadratic: 4 ticks left gives t 0.5 and alpha 0.25.
            t * t
        } else 1f

        // 0 → 1 over the first IMPACT_TICKS, eased out cubically.
        val impact = (age / IMPACT_TICKS).coerceIn(0f, 1f)
        // Halfway through impact (0.5) this is already 0.875.
        val impactEase = 1f - (1f - impact) * (1f - impact) * (1f - impact)

        val heightAt = entity.victimHeight.toDouble()
        val width = entity.victimWidth.toDouble()

        // ── Bolts: 4 arrows converging on the victim from radial directions ──
        pose.method_22903()
        pose.method_22904(0.0, heightAt * PIN_HEIGHT_FRAC, 0.0)
        // The visible bolt length shrinks from full to 55% as the bolts sink in.
        val directions = 4
        // Example: impact 0.5 gives 0.55 + 0.45 × 0.125 ≈ 0.606.
        val approach = 0.55f + 0.45f * (1f - impactEase)
        for (i in 0 until directions) {
            val baseYaw = i * (360f / directions) + 45f
            // Fixed per index, so bolts don't flicker: about 45°, 141°, 223° and 309°.
            val boltYaw = baseYaw + PIN_YAW_JITTER * sin(i * 1.7f)
            pose.method_22903()
            pose.method_22907(class_7833.field_40716.rotationDegrees(boltYaw))
            // Slight tilt so the bolts aren't perfectly coplanar.
            pose.method_22907(class_7833.field_40718.rotationDegrees(-8f))
            drawBolt(pose, buffers, width.toFloat(), approach, alpha)
            pose.method_22909()
        }
        pose.method_22909()

        // ── Ground ring at the victim's feet ──
        pose.method_22903()
        pose.method_22904(0.0, 0.05, 0.0)
        drawGroundRing(pose, buffers, width.toFloat(), age, alpha)
        pose.method_22909()

        // Every push above has been popped, so the base renderer gets the pose it was handed.
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    private fun drawBolt(
        pose: class_4587,
        buffer: class_4597,
        width: Float,
        approach: Float,
        alpha: Float,
    ) {
        // Bolt lies along +X: the head sits just outside the victim's width
        // and the tail extends outwards by BOLT_LENGTH scaled by approach.
        val head = Vector3f(width * 0.55f, 0f, 0f)
        // Example: width 0.6 puts the head at 0.33 and the tail at 0.98 at full approach.
        val tail = Vector3f(width * 0.55f + BOLT_LENGTH * approach, 0f, 0f)

        val bodyA = (alpha * 215f).toInt().coerceIn(0, 255)
        val fletchA = (alpha * 185f).toInt().coerceIn(0, 255)

        // Shaft
        SpellCubeMeshes.drawTube(
            pose, buffer,
            head, tail,
            6, 4,
            SHAFT_COLOUR, bodyA,
            0f,
        ) { SHAFT_RADIUS }
        // Lighter arrowhead over the front 18% of the bolt
        SpellCubeMeshes.drawTube(
            pose, buffer,
            head, Vector3f(head).lerp(tail, 0.18f),
            6, 2,
            TIP_COLOUR, bodyA,
            0f,
        ) { 0.012f }

        // Fletching: three small fins near the bolt's back, like a fletched
        // arrow's vane assembly.
        val fletchAt = Vector3f(head).lerp(tail, 0.78f)
        pose.method_22903()
        pose.method_22904(fletchAt.x.toDouble(), fletchAt.y.toDouble(), fletchAt.z.toDouble())
        for (i in 0 until 3) {
            val rotation = (i * 360f / 3f)
            pose.method_22903()
            pose.method_22907(class_7833.field_40714.rotationDegrees(rotation))
            // A stretched, flattened cube serves as a single vane.
            pose.method_22903()
            // Stretches the cube of half-size 0.028 to 0.16 along Y and flattens it to 0.005 along
            // Z.
            pose.method_22905(1f, FLETCH_LENGTH / SHAFT_RADIUS, FLETCH_THICKNESS / SHAFT_RADIUS)
            SpellCubeMeshes.drawCube(pose, buffer, SHAFT_RADIUS, FLETCH_COLOUR, fletchA, translucent = true)
            pose.method_22909()
            pose.method_22909()
        }
        pose.method_22909()
    }

    private fun drawGroundRing(
        pose: class_4587,
        buffer: class_4597,
        width: Float,
        age: Float,
        alpha: Float,
    ) {
        // A pulsing ring at the victim's feet marks the pinned target.
        val base = width * 0.90f + 0.25f
        val pulse = 0.05f * class_3532.method_15374(age * 0.35f)
        val radius = base + pulse
        // Pulses with the radius, so the ring is brightest when widest; alpha runs from 102 to 170
        // at full fade.
        val a = (alpha * 170f * (0.80f + 0.20f * class_3532.method_15374(age * 0.35f))).toInt().coerceIn(0, 255)
        val steps = 16
        for (i in 0 until steps) {
            // Every other segment is skipped, giving a dashed ring.
            if (i % 2 == 1) continue
            // 16 arcs of 22.5° each; only the 8 even ones are drawn.
            val a0 = (i.toFloat() / steps) * TAU
            val a1 = ((i + 1).toFloat() / steps) * TAU
            val start = Vector3f(class_3532.method_15362(a0) * radius, 0f, class_3532.method_15374(a0) * radius)
            val end = Vector3f(class_3532.method_15362(a1) * radius, 0f, class_3532.method_15374(a1) * radius)
            SpellCubeMeshes.drawTube(
                pose, buffer,
                start, end,
                4, 1,
                RING_COLOUR, a,
                0f,
            ) { 0.022f }
        }
    }

    override fun method_3933(
        entity: SpellPinEntity,
        camera: class_4604,
        camX: Double,
        camY: Double,
        camZ: Double,
    ): Boolean {
        // Always rendered; frustum culling is skipped.
        return true
    }
}
