package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellPlagueBoilEntity
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897
import org.joml.Vector3f
import kotlin.math.cos
import kotlin.math.sin

/**
 * Plague Boil entity.
 *
 * A pulsing, boiling mass of undead flesh built entirely from primitive
 * cube and tube meshes.
 *
 * Shape composition:
 *  1. Shell — a larger, semi-transparent rotating cube
 *  2. Pustule cluster — 6 small cubes on the shell surface
 *  3. Core blob — a cube spinning on two axes with a darker inner cube
 *  4. Sinew threads — 3 curved tubes twisting outward like roots
 *  5. Runes — 4 tiny cubes orbiting at the equator, blinking on and off
 *
 * Expiration state: during the last 10 ticks the blob shudders sideways,
 * and during the last 20 ticks the runes blink faster.
 */
class SpellPlagueBoilRenderer(context: class_5617.class_5618) :
    class_897<SpellPlagueBoilEntity>(context) {

    override fun method_3931(entity: SpellPlagueBoilEntity): class_2960 = WHITE

    /**
     * Always true, so the boil is drawn whatever the frustum check would decide.
     */
    override fun method_3933(
        entity: SpellPlagueBoilEntity,
        camera: class_4604,
        camX: Double, camY: Double, camZ: Double
    ): Boolean = true

    override fun method_3936(
        entity: SpellPlagueBoilEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int
    ) {
        // Adding the partial tick keeps motion smooth between game ticks.
        val time = entity.field_6012 + partialTick   // continuous animation time

        val maxLife = entity.syncedLife
        // syncedLife must not be negative, or coerceIn throws because its lower bound would exceed
        // its upper bound.
        val age = entity.syncedAge.coerceIn(0f, maxLife)
        // Example: age 30 of life 60 gives lifeFrac 0.5 and baseRadius 0.35.
        val lifeFrac = (age / maxLife).coerceIn(0f, 1f)
        val remaining = maxLife - age

        // ── Core blob pulse ───────────────────────────────────────────────────
        // Grows over its lifetime and swells slightly with each pulse beat
        val baseRadius = 0.20f + 0.30f * lifeFrac
        // Beat ranges from 0.85 to 1.15, with a period of about 45 ticks.
        val beat = 1f + 0.15f * sin(time * 0.14f)
        val radius = baseRadius * beat

        // Shell is larger and beats out of phase with the core
        val shellBeat = 1f + 0.20f * cos(time * 0.14f)
        // Cos against the core's sin puts the shell a quarter cycle apart. With radius 0.35 the
        // shell spans about 0.38 to 0.57.
        val shellRadius = radius * 1.35f * shellBeat

        // ── Expiration instability ────────────────────────────────────────────
        // Blob shudders sideways during its last 10 ticks
        val shudderX = if (remaining < 10f) sin(time * 3.7f) * 0.05f else 0f
        val shudderZ = if (remaining < 10f) cos(time * 4.1f) * 0.05f else 0f

        // ── Background shell layer ────────────────────────────────────────────
        // Slightly larger, semi-transparent — gives the boiling surface depth

        pose.method_22903()
        // Shudder and lift sit on the root push, so every layer shakes together.
        pose.method_22904(shudderX.toDouble(), 0.05, shudderZ.toDouble())

        pose.method_22903()
        // Shell slowly counter-rotates
        pose.method_22907(class_7833.field_40716.rotation(time * 0.04f))
        SpellCubeMeshes.drawCube(pose, buffers, shellRadius, SHELL_COLOUR, 150, true)

        // ── Pustule cluster ───────────────────────────────────────────────────
        // 6 bumps on the shell surface, pulsing together and rotating with it
        val pustuleSize = radius * 0.32f * (0.9f + 0.15f * sin(time * 0.18f))
        // Pustule offset from core center — near shell surface
        val offset = shellRadius * 0.95f
        // Drawn inside the shell's push, so the pustules turn with the shell.
        for ((px, py, pz) in BUMP_DIRECTIONS) {
            pose.method_22903()
            pose.method_22904((px * offset).toDouble(), (py * offset).toDouble(), (pz * offset).toDouble())
            SpellCubeMeshes.drawCube(pose, buffers, pustuleSize, BUMP_COLOUR, 220, false)
            pose.method_22909()
        }
        // Pops the shell rotation so the core, threads and runes don't inherit it.
        pose.method_22909()

        // ── Core blob ─────────────────────────────────────────────────────────
        pose.method_22903()
        // Slow spin on two axes for a boiling feel
        pose.method_22907(class_7833.field_40716.rotation(-time * 0.06f))
        pose.method_22907(class_7833.field_40714.rotation(time * 0.03f))
        SpellCubeMeshes.drawCube(pose, buffers, radius, CORE_COLOUR, 240, false)

        // Darker inner core
        SpellCubeMeshes.drawCube(pose, buffers, radius * 0.55f, CORE_INNER, 250, false)
        pose.method_22909()

        // ── Sinew threads ─────────────────────────────────────────────────────
        // 3 tubes twist from the centre out to the shell, like undead roots
        // Each tube starts at a different phase offset
        pose.method_22903()
        pose.method_22907(class_7833.field_40716.rotation(time * 0.05f))   // whole cluster spins slowly

        val threadR = radius * 0.06f
        for (i in 0 until 3) {
            // 2.09 is about a third of a turn, spacing the three threads roughly 120 degrees
            // apart.
            val angle = time * 0.09f + i * 2.09f
            // Three points: root at the centre, a raised midpoint, tip near the shell
            val rx = cos(angle) * shellRadius * 0.9f
            val rz = sin(angle) * shellRadius * 0.9f
            val mid = Vector3f(rx * 0.5f, radius * 0.3f, rz * 0.5f)
            val tip = Vector3f(rx, radius * 0.1f, rz)
            SpellCubeMeshes.drawCurvedTube(
                pose, buffers,
                listOf(Vector3f(0f, 0f, 0f), mid, tip),
                sides = 5, colour = VEIN_COLOUR, alpha = 200,
                roll = 0f,
                radiusAt = { threadR }
            )
        }
        pose.method_22909()

        // ── Rune marks ────────────────────────────────────────────────────────
        // 4 small crimson cubes at equator, orbit the blob
        // They blink on and off, faster during the last 20 ticks
        val runesVisible = (time / if (remaining < 20f) 3f else 8f).toInt() % 2 == 0
        // Normally the runes toggle every 8 ticks. In the last 20 ticks they toggle every 3.
        if (runesVisible) {
            val runeSize = 0.045f
            val runeRadius = shellRadius + 0.10f
            for (i in 0 until 4) {
                // Quarter-turn spacing keeps the four runes evenly spread.
                val angle = time * 0.08f + (i.toFloat() / 4f) * 2f * Math.PI.toFloat()
                pose.method_22903()
                // The runes orbit 0.10 outside the shell at 0.4 of the core radius above the
                // centre.
                pose.method_22904((cos(angle) * runeRadius).toDouble(), radius * 0.4, (sin(angle) * runeRadius).toDouble())
                SpellCubeMeshes.drawCube(pose, buffers, runeSize, RUNE_COLOUR, 255, false)
                pose.method_22909()
            }
        }

        // Balances the push before the shudder; every push above must be popped before this.
        pose.method_22909()   // root
        // Runs after the root pop, so the base renderer sees the pose unshifted.
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    companion object {
        private const val CORE_COLOUR  = 0x5A2020   // dark flesh
        private const val CORE_INNER   = 0x2A0A0A   // near-black blood
        private const val SHELL_COLOUR = 0x6A7A2A   // sickly olive — decay
        private const val BUMP_COLOUR  = 0x2F4A20   // dark growth
        private const val VEIN_COLOUR  = 0x3B1010   // necrotic vein
        private const val RUNE_COLOUR  = 0xFF4030   // ritual crimson

        // Pustule offsets — 6 fixed directions for consistent visual density
        private val BUMP_DIRECTIONS = listOf(
            Triple(1f, 0f, 0f), Triple(-1f, 0f, 0f),
            Triple(0f, 1f, 0f), Triple(0f, -1f, 0f),
            Triple(0f, 0f, 1f), Triple(0f, 0f, -1f)
        )

        private val WHITE = class_2960("minecraft", "textures/misc/white.png")
    }
}
