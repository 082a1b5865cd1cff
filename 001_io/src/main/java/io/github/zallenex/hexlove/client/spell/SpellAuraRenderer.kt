package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellAuraEntity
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
 * Renders a [SpellAuraEntity]: three broken rings of tube segments at
 * different heights (two counter-rotating bands plus one faster inner
 * band), eight radial strut tubes leaning inward as they rise, and six
 * orbiting motes.
 */
class SpellAuraRenderer(context: class_5617.class_5618) : class_897<SpellAuraEntity>(context) {

    override fun method_3931(entity: SpellAuraEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellAuraEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        // Clamps the radius so very small or very large auras stay within 0.5 to 24 blocks.
        val radius = entity.renderWidth.coerceIn(0.5f, 24f)
        // Time is in ticks plus partial tick. All rates below are per tick.
        val time = entity.field_6012 + partialTick
        val core = entity.coreColour
        val shell = entity.shellColour

        pose.method_22903()
        pose.method_22904(0.0, 0.05, 0.0)

        // Rings sit at 0.05, 1.05 and 2.0 (plus the 0.05 lift) with radius factors 0.92, 1.0 and
        // 0.78. At 0.9°/tick the bottom ring turns once every 400 ticks.
        drawRing(pose, buffers, radius * 0.92f, thickness = 0.045f, angleDeg = time * 0.9f, heightOffset = 0.05f, shell, alpha = 150)
        drawRing(pose, buffers, radius, thickness = 0.055f, angleDeg = -time * 1.4f, heightOffset = 1.05f, core, alpha = 190)
        drawRing(pose, buffers, radius * 0.78f, thickness = 0.04f, angleDeg = time * 2.1f, heightOffset = 2.0f, shell, alpha = 130)
        drawStruts(pose, buffers, radius, time, shell)
        drawMotes(pose, buffers, radius, time, core)

        // Popped before super so the base render sees the caller's pose, not the lifted one.
        pose.method_22909()
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    /**
     * 32-segment tube approximation of a band, with alternate segments
     * skipped so the rings read as arcs rather than unbroken hoops. The
     * angular speed keeps different rings on different rhythms so the
     * whole column never sweeps in lockstep.
     */
    private fun drawRing(
        pose: class_4587,
        buffers: class_4597,
        radius: Float,
        thickness: Float,
        angleDeg: Float,
        heightOffset: Float,
        colour: Int,
        alpha: Int,
    ) {
        val segments = 32
        val base = Math.toRadians(angleDeg.toDouble()).toFloat()
        for (i in 0 until segments) {
            // 32 slots with odd ones skipped leave 16 arcs of 11.25° each, with equal gaps.
            if (i % 2 == 1) continue // broken band: gaps between arcs
            val a0 = base + i.toFloat() / segments * TAU
            val a1 = base + (i + 1).toFloat() / segments * TAU
            SpellCubeMeshes.drawTube(
                pose,
                buffers,
                Vector3f(class_3532.method_15362(a0) * radius, heightOffset, class_3532.method_15374(a0) * radius),
                Vector3f(class_3532.method_15362(a1) * radius, heightOffset, class_3532.method_15374(a1) * radius),
                4,
                1,
                colour,
                alpha,
                0f,
            ) { thickness }
        }
    }

    /**
     * Eight radial struts from the outer ring's radius at the ground to
     * the inner ring's radius at the top, breathing slowly in and out.
     */
    private fun drawStruts(pose: class_4587, buffers: class_4597, radius: Float, time: Float, colour: Int) {
        val count = 8
        val base = time * 0.02f
        for (i in 0 until count) {
            val a = base + i.toFloat() / count * TAU
            // breathe ranges from 0.70 to 1.00. The +i phase keeps struts out of step.
            val breathe = 0.85f + 0.15f * class_3532.method_15374(time * 0.08f + i)
            SpellCubeMeshes.drawTube(
                pose,
                buffers,
                Vector3f(class_3532.method_15362(a) * radius * 0.92f * breathe, 0.05f, class_3532.method_15374(a) * radius * 0.92f * breathe),
                Vector3f(class_3532.method_15362(a) * radius * 0.78f * breathe, 2.0f, class_3532.method_15374(a) * radius * 0.78f * breathe),
                4,
                2,
                colour,
                70,
                0f,
            ) { 0.03f }
        }
    }

    /**
     * Six sparkles spiralling on varied fractions of the radius, in the
     * per-aura [SpellAuraEntity.coreColour].
     */
    private fun drawMotes(pose: class_4587, buffers: class_4597, radius: Float, time: Float, colour: Int) {
        for (i in 0 until 6) {
            val phase = time * (0.035f + i * 0.006f) + i * 1.05f
            // Orbit radius ranges from 0.10 to 0.80 of radius, and height from 0.4 to 1.7.
            val r = radius * (0.45f + 0.35f * class_3532.method_15374(phase * 0.7f))
            val y = 0.4f + 1.3f * (0.5f + 0.5f * class_3532.method_15374(phase * 1.7f))
            pose.method_22903()
            // Rotating before translating swings each mote around the aura's axis. The later
            // rotation only spins the cube in place.
            pose.method_22907(class_7833.field_40716.rotationDegrees(phase * 42f))
            pose.method_22904(r.toDouble(), y.toDouble(), 0.0)
            pose.method_22907(class_7833.field_40714.rotationDegrees(time * 7f + i * 30f))
            SpellCubeMeshes.drawCube(pose, buffers, 0.07f, colour, 230, false)
            pose.method_22909()
        }
    }

    /** Always rendered; never frustum-culled. */
    override fun method_3933(entity: SpellAuraEntity, camera: class_4604, camX: Double, camY: Double, camZ: Double): Boolean =
        true

    companion object {
        private const val TAU = (Math.PI * 2.0).toFloat()
        private val WHITE = class_2960("minecraft", "textures/misc/white.png")
    }
}
