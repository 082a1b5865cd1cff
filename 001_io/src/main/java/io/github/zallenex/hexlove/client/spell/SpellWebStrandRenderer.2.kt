package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellWebStrandEntity
import java.util.ArrayList
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5617
import net.minecraft.class_897
import org.joml.Vector3f

/**
 * Renderer for the web strand.
 *
 * The strand spans from the entity's position to [SpellWebStrandEntity.endOffset].
 *
 * SNAP: the strand breaks into scattering beads that fade out, shaped per snap kind:
 *   - kind 1: beads burst wide over 12 ticks.
 *   - any other kind: beads scatter less and sag downward over 25 ticks.
 */
class SpellWebStrandRenderer(context: class_5617.class_5618) : class_897<SpellWebStrandEntity>(context) {

    /**
     * One plain white texture; the color and alpha come from each draw call.
     */
    override fun method_3931(entity: SpellWebStrandEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellWebStrandEntity, yaw: Float, partialTick: Float, pose: class_4587,
        buffers: class_4597, packedLight: Int,
    ) {
        val end = entity.endOffset
        val endLocal = Vector3f(end.field_1352.toFloat(), end.field_1351.toFloat(), end.field_1350.toFloat())
        val length = sqrt((endLocal.x * endLocal.x + endLocal.y * endLocal.y + endLocal.z * endLocal.z).toDouble()).toFloat()
        // A near-zero span is not drawn, so the normalize calls below never get a zero-length
        // vector.
        if (length < 0.01f) return

        val time = entity.field_6012 + partialTick

        when {
            entity.isSnapping -> {
                // Shape-specific bead scatter + fade.
                val snapAge = (entity.field_6012 - entity.snapAt + partialTick).coerceAtLeast(0f)
                val snapMax = if (entity.snapKind == 1) 12f else 25f
                // Example: kind 1, six ticks into the snap, gives t = 6/12 = 0.5.
                val t = (snapAge / snapMax).coerceIn(0f, 1f)
                renderSnap(pose, buffers, entity, endLocal, length, time, t)
            }
            entity.isBraided -> renderBraided(pose, buffers, endLocal, length, time, entity)
            else -> renderAlive(pose, buffers, endLocal, length, time, entity)
        }
    }

    /**
     * Braided strand: a wide, faint halo tube with three thin white threads helixing around
     * the strand's axis.
     */
    private fun renderBraided(
        pose: class_4587, buffers: class_4597,
        endLocal: Vector3f, length: Float, time: Float, entity: SpellWebStrandEntity,
    ) {
        val remaining = entity.remainingTicks
        // Grows in over the first ticks, then fades out over the last 60 ticks.
        val ageTicks = entity.field_6012.toFloat().coerceAtLeast(0f)
        val birth = (ageTicks / BIRTH_TICKS).coerceIn(0f, 1f)
        val fadeStart = 60
        // Example: remaining 30 gives fade 30/60 = 0.5.
        val fade = if (remaining >= fadeStart) 1f else (remaining.toFloat() / fadeStart).coerceIn(0f, 1f)
        val presence = birth * fade

        // Three white threads wind the axis, evenly spaced around it.
        val turns = length * 0.9f
        // Grows with the square of the length: length 4 gives turns 3.6 and 4*3.6*6 = 86 segments,
        // held to 24..220.
        val segments = (length * turns * 6f).toInt().coerceIn(24, 220)
        val axis = Vector3f(endLocal).normalize()
        // The helper must not be near-parallel to the axis, or the cross product below collapses
        // toward zero.
        val up = if (abs(axis.y) < 0.9f) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        val nx = Vector3f(axis).cross(up).normalize()
        // nx and ny are unit vectors perpendicular to the axis and to each other; the threads
        // circle in their plane.
        val ny = Vector3f(axis).cross(nx).normalize()

        // Halo: a wide, faint tube along the axis.
        SpellCubeMeshes.drawTube(
            pose, buffers, Vector3f(0f, 0f, 0f), Vector3f(endLocal), 8, segments / 4, STRAND_HALO,
            (70 * presence).toInt().coerceIn(0, 255), time * 0.03f, true,
            { BRAIDED_HALO_RADIUS * presence },
        )

        // White threads: three helixing together around the halo.
        val turnsRadians = turns * 6.2831855f
        for (strand in 0 until 3) {
            // 2π/3 apart, so the three threads never overlap.
            val basePhase = strand * 2.0943952f // evenly spaced (~120°)
            val pts = ArrayList<Vector3f>(segments + 1)
            for (i in 0..segments) {
                val t = i.toFloat() / segments
                val ang = basePhase + t * turnsRadians
                val cs = cos(ang)
                val sn = sin(ang)
                // The point at fraction t along the axis, pushed 0.05 out in the perpendicular
                // plane at angle ang.
                val x0 = endLocal.x * t + (nx.x * cs + ny.x * sn) * 0.05f
                val y0 = endLocal.y * t + (nx.y * cs + ny.y * sn) * 0.05f
                val z0 = endLocal.z * t + (nx.z * cs + ny.z * sn) * 0.05f
                pts.add(Vector3f(x0, y0, z0))
            }
            SpellCubeMeshes.drawCurvedTube(
                pose, buffers, pts, 6, STRAND_CORE, (245 * presence).toInt().coerceIn(0, 255),
                0f, false, nS = { BRAIDED_STRAND_RADIUS * presence },
            )
        }
    }

    private fun renderAlive(
        pose: class_4587, buffers: class_4597,
        endLocal: Vector3f, length: Float, time: Float, entity: SpellWebStrandEntity,
    ) {
        // Presence: grows in over the first ticks and fades out over the last 40 ticks.
        val remaining = entity.remainingTicks
        val ageTicks = entity.field_6012.toFloat().coerceAtLeast(0f)
        val birth = (ageTicks / BIRTH_TICKS).coerceIn(0f, 1f)
        // Example: remaining 20 gives fade 0.5.
        val fade = if (remaining >= 40) 1f else (remaining.toFloat() / 40).coerceIn(0f, 1f)
        val presence = birth * fade

        val from = Vector3f(0f, 0f, 0f)
        val to = Vector3f(endLocal)
        // About one segment per 0.35 units, held to 8..64. Example: length 3.5 gives 10.
        val segments = (length / 0.35f).toInt().coerceIn(8, 64)
        // One wave cycle per BEAD_SPACING of length. Example: length 1.4 gives 10 cycles.
        val beadFreq = (length / BEAD_SPACING) * 6.2831855f
        val basePhase = time * 0.6f

        // Woven-lobes amplitude profile: max in the interior, 0 at both ends of the strand.
        Vector3f(endLocal).normalize()
        // Radius multiplier: exactly 1 at both ends, swinging between 0.65 and 1.35 at mid-span.
        val nS = { t: Float ->
            val amp = 4f * t * (1f - t) // 0 at t=0/1, peak mid-span
            1f + cos(t * beadFreq + basePhase) * BEAD_AMPLITUDE * amp
        }

        // Faint halo tube, then the bright core scrolling the other way.
        val coreR = BASE_RADIUS * presence
        val haloR = HALO_RADIUS * presence
        SpellCubeMeshes.drawTube(pose, buffers, from, to, 6, segments, STRAND_HALO,
            (HALO_ALPHA * presence).toInt().coerceIn(0, 255), time * 0.05f, true, { haloR * nS(it) })
        SpellCubeMeshes.drawTube(pose, buffers, from, to, 6, segments, STRAND_CORE,
            (255 * presence).toInt().coerceIn(0, 255), -time * 0.03f, false, { coreR * nS(it) })

        // Bright bead bursts riding the waveform (the "beads" of the alive strand).
        val beadCount = (length / BEAD_MARK_SPACING).toInt().coerceIn(2, 24)
        for (i in 0 until beadCount) {
            val u = (i + 0.5f) / beadCount
            val waveHere = cos(u * beadFreq + basePhase)
            // Only beads near a wave crest are drawn, so their brightness stays between 0.76 and
            // 1.0.
            if (waveHere < 0.4f) continue
            val cx = endLocal.x * u
            val cy = endLocal.y * u
            val cz = endLocal.z * u
            val brightness = 0.6f + 0.4f * waveHere
            // Push and pop keep each bead's translation from leaking into the next one.
            pose.method_22903()
            pose.method_46416(cx, cy, cz)
            SpellCubeMeshes.drawCube(pose, buffers, BEAD_MARK_SIZE * presence * brightness,
                STRAND_CORE, (255 * presence).toInt().coerceIn(0, 255), false)
            pose.method_22909()
        }
    }

    /**
     * Snap dynamics on the beads. [t] = 0..1 over the snap.
     */
    private fun renderSnap(
        pose: class_4587, buffers: class_4597,
        entity: SpellWebStrandEntity, endLocal: Vector3f, length: Float, time: Float, t: Float,
    ) {
        val trigger = entity.snapKind == 1
        // Fade out over the snap, quadratic.
        val alpha = ((1f - t) * (1f - t)).coerceIn(0f, 1f)

        // Kind 1 scatters wide with no sag; other kinds scatter less and sag downward.
        val scatter = if (trigger) 1.15f else 0.35f
        val gravity = if (trigger) 0f else 0.85f

        // Deterministic per-entity, per-bead angle so each bead flies off in its own direction.
        val seed = entity.method_5628() * -1640531535
        val axis = Vector3f(endLocal).normalize()
        val up = if (abs(axis.y) < 0.95f) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        val nx = Vector3f(axis).cross(up).normalize()
        val ny = Vector3f(axis).cross(nx).normalize()

        // Example: length 2.8 gives 20 beads, held to 10..260.
        val nominal = (length / BEAD_SPACING).toInt().coerceIn(10, 260)
        for (i in 0 until nominal) {
            val u = (i + 0.5f) / nominal
            val cx = endLocal.x * u
            val cy = endLocal.y * u
            val cz = endLocal.z * u
            // Per-bead direction in the plane perpendicular to the strand.
            val r = i * 12.9898f + seed
            val ang = r * 0.6127f + t * 3.14f
            // Radial component: small jitter plus a mild wave-shaped burst (interior beads burst more).
            val wave = 4f * u * (1f - u)
            // At t=1, kind 1 pushes a mid-span bead out 1.15 and an end bead about 0.40.
            val amp = t * scatter * (0.35f + 0.65f * wave)
            val ox = cos(ang) * amp
            val oy = sin(ang) * amp
            // Downward sag; zero for kind 1.
            val drop = -gravity * t * t * wave * 0.9f

            val dx = cx + nx.x * ox + ny.x * oy
            val dy = cy + nx.y * ox + ny.y * oy + drop
            val dz = cz + nx.z * ox + ny.z * oy

            // Beads shrink slightly as they break apart.
            val size = SNAP_BEAD_SIZE * (1f - t * 0.55f)
            pose.method_22903()
            pose.method_46416(dx, dy, dz)
            SpellCubeMeshes.drawCube(pose, buffers, size, STRAND_CORE,
                (240 * alpha).toInt().coerceIn(0, 255), false)
            // faint halo around the bursting bead
            SpellCubeMeshes.drawCube(pose, buffers, size * 1.9f, STRAND_HALO,
                (80 * alpha).toInt().coerceIn(0, 255), true)
            pose.method_22909()
        }
    }

    companion object {
        private const val STRAND_CORE = 0xFFFFFF
        private const val STRAND_HALO = 0xC8E4FF // pale blue
        private const val BASE_RADIUS = 0.035f
        private const val HALO_RADIUS = 0.095f
        private const val HALO_ALPHA = 90
        private const val BEAD_SPACING = 0.14f
        private const val BEAD_AMPLITUDE = 0.35f // relative radius swell at the wave peaks
        private const val BEAD_MARK_SPACING = 0.7f
        private const val BEAD_MARK_SIZE = 0.055f
        private const val BIRTH_TICKS = 8f // ticks for the strand to grow in
        private const val SNAP_BEAD_SIZE = 0.045f
        // Braided strand.
        private const val BRAIDED_HELIX_RADIUS = 0.05f
        private const val BRAIDED_STRAND_RADIUS = 0.04f
        private const val BRAIDED_HALO_RADIUS = 0.18f
        private const val BRAIDED_HALO_ALPHA = 70
        val WHITE: class_2960 = class_2960("minecraft", "textures/misc/white.png")
    }
}
