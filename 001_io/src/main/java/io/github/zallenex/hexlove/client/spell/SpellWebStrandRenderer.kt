package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellWebStrandEntity
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5617
import net.minecraft.class_897
import org.joml.Vector3f
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Renders a live [SpellWebStrandEntity].
 *
 * **ALIVE** — a beaded tube with a bright energy core, clean sub-blocks and
 * a soft halo. **BRAIDED** — a halo tube with three helical strands wound
 * around its axis. **SNAPPING (kind 1, spell-triggered)** — a quick, wide
 * scatter of sub-blocks with a soft glow. **SNAPPING (other kinds)** — a
 * slower, tighter scatter whose beads fall under gravity, shrinking away.
 *
 * Coordinates are the entity-local end offset: local `(0,0,0)` is the
 * anchor and the end offset is the far end of the strand.
 */
class SpellWebStrandRenderer(context: class_5617.class_5618) :
    class_897<SpellWebStrandEntity>(context) {

    override fun method_3931(entity: SpellWebStrandEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellWebStrandEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        val end = entity.endOffset
        val endLocal = Vector3f(end.field_1352.toFloat(), end.field_1351.toFloat(), end.field_1350.toFloat())
        val length = sqrt(
            (endLocal.x * endLocal.x + endLocal.y * endLocal.y + endLocal.z * endLocal.z).toDouble()
        ).toFloat()
        // Strands shorter than this are skipped, since normalizing a near-zero end offset for the
        // axis would give a meaningless direction.
        if (length < 0.01f) return

        // partialTick keeps the animation phase continuous between ticks.
        val time = entity.field_6012 + partialTick

        if (entity.isSnapping) {
            // Clamped at zero so t never goes negative when snapAt is ahead of the current age; t
            // then runs 0 to 1 over snapMax ticks.
            val snapAge = (entity.field_6012 - entity.snapAt + partialTick).coerceAtLeast(0f)
            // Kind 1 finishes its snap in 12 ticks, and every other kind takes 25.
            val snapMax = if (entity.snapKind == 1) 12f else 25f
            val t = (snapAge / snapMax).coerceIn(0f, 1f)
            renderSnap(pose, buffers, entity, endLocal, length, time, t)
        } else if (entity.isBraided) {
            renderBraided(pose, buffers, endLocal, length, time, entity)
        } else {
            renderAlive(pose, buffers, endLocal, length, time, entity)
        }
    }

    // ── BRAIDED ───────────────────────────────────────────────────────────

    /**
     * The braided strand: a soft halo tube along the anchor→target axis with
     * three strands, each 120° apart, wound around it as a helix. Alpha ramps
     * in over [BIRTH_TICKS] and fades out over the last 60 ticks of life.
     */
    private fun renderBraided(
        pose: class_4587, buffers: class_4597,
        endLocal: Vector3f, length: Float, time: Float, entity: SpellWebStrandEntity,
    ) {
        val remaining = entity.getRemainingTicks()
        val ageTicks = entity.field_6012.toFloat().coerceAtLeast(0f)
        // Ramps from 0 to 1 over BIRTH_TICKS. For example, age 4 gives 0.5.
        val birth = (ageTicks / BIRTH_TICKS).coerceIn(0f, 1f)
        val fadeStart = 60
        // For example, 30 remaining ticks gives 0.5.
        val fade = if (remaining >= fadeStart) 1f
        else (remaining.toFloat() / fadeStart).coerceIn(0f, 1f)
        val presence = birth * fade

        // Helix turns scale with the strand length; the segment count follows
        // the turns so each turn stays smooth.
        val turns = length * 0.9f
        // The count grows with the square of the length: a 4-block strand gives 3.6 turns and 4 ×
        // 3.6 × 6 = 86 segments, clamped to 24..220.
        val segments = (length * turns * 6f).toInt().coerceIn(24, 220)

        // Orthonormal frame around the anchor→target axis.
        val axis = Vector3f(endLocal).normalize()
        // Crossing with a near-parallel up vector would give a near-zero normal, so a
        // near-vertical axis uses X as the reference instead.
        val up = if (abs(axis.y) < 0.9f) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        val nx = Vector3f(axis).cross(up).normalize()
        // axis × nx is perpendicular to both, so nx, ny and axis form the frame that the helix and
        // scatter offsets use.
        val ny = Vector3f(axis).cross(nx).normalize()

        // (1) Soft halo cylinder along the axis.
        SpellCubeMeshes.drawTube(
            pose, buffers, Vector3f(0f, 0f, 0f), Vector3f(endLocal),
            8, segments / 4, STRAND_HALO, (BRAIDED_HALO_ALPHA * presence).toInt().coerceIn(0, 255),
            time * 0.03f, true, radiusAt = {
                BRAIDED_HALO_RADIUS * presence
            },
        )

        // (2) Three strands, each 120° apart, wound around the axis at a fixed
        //     helix radius.
        val turnsRadians = turns * (PI.toFloat() * 2f)
        for (strand in 0 until 3) {
            // Phases are 0, 2π/3 and 4π/3, which spaces the three strands evenly around the axis.
            val basePhase = strand * (PI.toFloat() * 2f / 3f)
            val points = ArrayList<Vector3f>(segments + 1)
            // Inclusive range, so each strand has segments + 1 points and u reaches exactly 1 at
            // the far end.
            for (i in 0..segments) {
                val u = i.toFloat() / segments
                val angle = basePhase + u * turnsRadians
                val cs = cos(angle)
                val sn = sin(angle)
                val px = endLocal.x * u + (nx.x * cs + ny.x * sn) * BRAIDED_HELIX_RADIUS
                val py = endLocal.y * u + (nx.y * cs + ny.y * sn) * BRAIDED_HELIX_RADIUS
                val pz = endLocal.z * u + (nx.z * cs + ny.z * sn) * BRAIDED_HELIX_RADIUS
                points.add(Vector3f(px, py, pz))
            }
            SpellCubeMeshes.drawCurvedTube(
                pose, buffers, points, 6, STRAND_CORE,
                (245 * presence).toInt().coerceIn(0, 255), 0f, false,
                radiusAt = { BRAIDED_STRAND_RADIUS * presence },
            )
        }
    }

    // ── ALIVE ─────────────────────────────────────────────────────────────

    private fun renderAlive(
        pose: class_4587, buffers: class_4597,
        endLocal: Vector3f, length: Float, time: Float, entity: SpellWebStrandEntity,
    ) {
        val remaining = entity.getRemainingTicks()
        val ageTicks = entity.field_6012.toFloat().coerceAtLeast(0f)
        val birth = (ageTicks / BIRTH_TICKS).coerceIn(0f, 1f)
        // Alive strands fade over their last 40 ticks, while braided strands take 60. For example,
        // remaining 20 gives 0.5.
        val fade = if (remaining >= 40) 1f else (remaining.toFloat() / 40).coerceIn(0f, 1f)
        val presence = birth * fade

        val from = Vector3f(0f, 0f, 0f)
        val to = Vector3f(endLocal)

        // For example, length 3 gives 8.57, which truncates to 8 segments. The result is clamped
        // to 8..64.
        val segments = (length / 0.35f).toInt().coerceIn(8, 64)
        // This is one full wave cycle per BEAD_SPACING of length. For example, a 1.4-block strand
        // carries 10 cycles.
        val beadFreq = length / BEAD_SPACING * (PI.toFloat() * 2f)
        val basePhase = time * 0.6f
        // Radius multiplier: exactly 1 at both ends, swinging between 0.65 and 1.35 at mid-span.
        val nS = { t: Float ->
            val amp = 4f * t * (1f - t) // 0 at t=0/1, peak mid-span
            1f + cos(t * beadFreq + basePhase) * BEAD_AMPLITUDE * amp
        }
        val coreR = BASE_RADIUS * presence
        val haloR = HALO_RADIUS * presence

        // Halo shell — the web's soft aura, riding the bead wobble.
        SpellCubeMeshes.drawTube(
            pose, buffers, from, to, 6, segments,
            STRAND_HALO, (HALO_ALPHA * presence).toInt().coerceIn(0, 255),
            time * 0.05f, translucent = true,
            radiusAt = { t -> haloR * nS(t) },
        )

        // Bright energy core.
        SpellCubeMeshes.drawTube(
            pose, buffers, from, to, 6, segments,
            STRAND_CORE, (255 * presence).toInt().coerceIn(0, 255),
            -time * 0.03f, translucent = false,
            radiusAt = { t -> coreR * nS(t) },
        )

        // Solid bead cubes, only where the bead wave is bright.
        val beadMarkCount = (length / BEAD_MARK_SPACING).toInt().coerceIn(2, 24)
        for (i in 0 until beadMarkCount) {
            val u = (i + 0.5f) / beadMarkCount
            val brightness = cos(u * beadFreq + basePhase)
            // Only bright crests get a cube, so the size factor below is between 0.76 and 1.0.
            if (brightness < 0.4f) continue
            val size = BEAD_MARK_SIZE * presence * (0.6f + 0.4f * brightness)
            val cx = endLocal.x * u
            val cy = endLocal.y * u
            val cz = endLocal.z * u
            // Push and pop bracket each bead, so translations do not accumulate from one bead to
            // the next.
            pose.method_22903()
            pose.method_46416(cx, cy, cz)
            SpellCubeMeshes.drawCube(
                pose, buffers, size, STRAND_CORE,
                (255 * presence).toInt().coerceIn(0, 255), translucent = false,
            )
            pose.method_22909()
        }
    }

    // ── SNAPPING — two distinct style families ────────────────────────────

    private fun renderSnap(
        pose: class_4587, buffers: class_4597,
        entity: SpellWebStrandEntity, endLocal: Vector3f, length: Float, time: Float, t: Float,
    ) {
        val trigger = entity.snapKind == 1
        // Quadratic fade-out. At t = 0.5 alpha is 0.25.
        val alpha = ((1f - t) * (1f - t)).coerceIn(0f, 1f)

        // Style differences between the two families:
        //   • TRIGGER: a wide outward scatter with no gravity.
        //   • Other kinds: a tighter scatter whose beads fall under gravity.
        val scatter = if (trigger) 1.15f else 0.35f      // outward scatter radius
        val gravity = if (trigger) 0f else 0.85f         // downward drop strength

        // Int multiplication wraps on overflow, so the seed is always defined and stays the same
        // for a given method_5628 value across frames.
        val seed = (entity.method_5628() * -1640531535) ushr 16    // stable per-strand seed
        val axis = Vector3f(endLocal).normalize()
        // This uses the same degenerate-axis fallback as the braided frame, with a looser 0.95
        // threshold.
        val up = if (abs(axis.y) < 0.95f) Vector3f(0f, 1f, 0f) else Vector3f(1f, 0f, 0f)
        val nx = Vector3f(axis).cross(up).normalize()
        val ny = Vector3f(axis).cross(nx).normalize()

        val nominal = (length / BEAD_SPACING).toInt().coerceIn(10, 260)
        for (i in 0 until nominal) {
            val u = (i + 0.5f) / nominal
            // Rest position on the strand (anchor → target).
            val bx = endLocal.x * u
            val by = endLocal.y * u
            val bz = endLocal.z * u
            val phase = i * 12.9898f + seed
            val ang = phase * 0.6127f + t * 3.14f
            // Each bead drifts sideways at an angle taken from its own phase; a
            // parabolic envelope makes the middle of the strand swing widest.
            val env = 0.35f + 0.65f * (4f * u * (1f - u))
            val mag = scatter * t * env
            val ox = cos(ang) * mag
            val oy = sin(ang) * mag
            // Gravity drop, strongest in the middle of the strand.
            val grav = -gravity * t * t * (4f * u * (1f - u)) * 0.9f
            val px = bx + nx.x * ox + ny.x * oy
            val py = by + nx.y * ox + ny.y * oy + grav
            val pz = bz + nx.z * ox + ny.z * oy
            // Shrink as it dissolves.
            val size = SNAP_BEAD_SIZE * (1f - t * 0.55f)

            pose.method_22903()
            pose.method_46416(px, py, pz)
            SpellCubeMeshes.drawCube(
                pose, buffers, size, STRAND_CORE,
                (240 * alpha).toInt().coerceIn(0, 255), translucent = false,
            )
            // The halo cube shares the bead's push, so it is centred on the same translated point.
            SpellCubeMeshes.drawCube(
                pose, buffers, size * 1.9f, STRAND_HALO,
                (80 * alpha).toInt().coerceIn(0, 255), translucent = true,
            )
            pose.method_22909()
        }
    }

    companion object {
        // Unit white texture so the vertex color carries the hue cleanly.
        val WHITE: class_2960 = class_2960("minecraft", "textures/misc/white.png")

        private const val STRAND_CORE = 0xFFFFFF   // bright white energy
        private const val STRAND_HALO = 0xC8E4FF   // pale blue-white halo

        private const val BASE_RADIUS = 0.035f     // core tube radius (~clean neat line)
        private const val HALO_RADIUS = 0.095f     // soft aura radius
        private const val HALO_ALPHA = 90
        private const val BEAD_SPACING = 0.14f     // dense clean cube units along the web
        private const val BEAD_AMPLITUDE = 0.35f
        private const val BEAD_MARK_SPACING = 0.70f
        private const val BEAD_MARK_SIZE = 0.055f

        private const val BIRTH_TICKS = 8f
        private const val SNAP_BEAD_SIZE = 0.045f

        private const val BRAIDED_HELIX_RADIUS = 0.05f // helix radius of the braided strands
        private const val BRAIDED_STRAND_RADIUS = 0.04f // each braided strand
        private const val BRAIDED_HALO_RADIUS = 0.18f
        private const val BRAIDED_HALO_ALPHA = 70
    }
}
