package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.client.ClientMerchantDiscount
import io.github.zallenex.hexlove.registry.HexloveItems
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_310
import net.minecraft.class_4184
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_765
import net.minecraft.class_7833
import net.minecraft.class_811
import org.joml.Vector3f
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Client renderer for the merchant-discount status halo. Draws the player's stacks as
 * emerald items in up to two rings of six above the head: the first ring lower and
 * tighter, the second wider, higher and spinning the other way. Beyond twelve stacks,
 * two larger emeralds also orbit the player's body. Small sparkle items float between
 * neighbouring emeralds, and short energy arcs periodically flash between adjacent
 * emeralds. Removed stacks drift, shrink and then shatter into fading fragments.
 */
object MerchantHaloRenderer {

    private const val HALO1_RADIUS = 0.55f      // ring-1 radius (slots 0-5)
    private const val HALO1_HEIGHT_OFFSET = 0.28f
    private const val HALO2_RADIUS = 0.82f      // ring-2 radius (slots 6-11) — wider, higher orbit
    private const val HALO2_HEIGHT_OFFSET = 0.62f
    private const val EMERALD_SCALE = 0.42f     // emerald item scale
    private const val SPARKLE_SCALE = 0.22f     // small sparkle items between neighbours
    private const val BODY_ORBIT_SCALE = 0.55f  // whole-body emeralds that appear beyond the 12-slot halo
    private const val BODY_ORBIT_RADIUS = 0.95f
    private const val BODY_ORBIT_TICKS_PER_REV = 140f

    private const val SPIN_TICKS_PER_REV = 90f   // ticks per full ring revolution
    // Energy arcs: every ARC_INTERVAL_TICKS, flash one short arc between
    // two neighbouring crystals; each arc lives for ARC_LIFE_TICKS.
    private const val ARC_INTERVAL_TICKS = 22
    /**
     * This must stay below ARC_INTERVAL_TICKS; otherwise every window is entirely inside the arc's
     * life and arcs never go dark.
     */
    private const val ARC_LIFE_TICKS = 5

    private const val EMERALD_CORE = 0x24E070   // spearmint emerald
    private const val EMERALD_LIGHT = 0xB6FFD8  // pale mint glow
    private const val ARC_COLOUR = 0xE8FFF0    // cool white
    /** Half-size of a fragment shard rendered during the shatter phase. */
    private const val FRAGMENT_HALF = 0.055f

    /**
     * This must match the number of variants the index is drawn from. SPARKLE_STACKS order defines
     * which item each variant shows.
     */
    private const val SPARKLE_VARIANT_COUNT = 4

    private val EMERALD_STACK: class_1799 by lazy { class_1799(class_1802.field_8687) }
    private val SPARKLE_STACKS: List<class_1799> by lazy {
        HexloveItems.MERCHANT_SPARKLES.map { class_1799(it.value) }
    }

    @JvmStatic
    fun render(
        poseStack: class_4587,
        buffers: class_4597,
        camera: class_4184,
    ) {
        val minecraft = class_310.method_1551()
        val level = minecraft.field_1687 ?: return
        val partialTick = minecraft.method_1488()
        val cameraPos = camera.method_19326()
        // Fractional time keeps the motion smooth between ticks. The integer gameTick is what the
        // fading lookup takes.
        val time = level.method_8510().toDouble() + partialTick
        val gameTick = level.method_8510()

        for (entity in level.method_18112()) {
            val player = entity as? class_1657 ?: continue
            val stacks = ClientMerchantDiscount.stacks(player.method_5628())
            val fading = ClientMerchantDiscount.fadingFor(player.method_5628(), gameTick)
            // A player with neither active stacks nor dissolving crystals draws nothing.
            if (stacks <= 0 && fading.isEmpty()) continue

            val pos = player.method_30950(partialTick)
            val bbHeight = player.method_17682().toDouble()
            // Render origin sits at the top of the player's bounding box.
            val headY = pos.field_1351 + bbHeight
            // Every push here is matched by the pop after drawing, so each player's translation
            // never leaks into the next.
            poseStack.method_22903()
            poseStack.method_22904(
                pos.field_1352 - cameraPos.field_1352,
                headY - cameraPos.field_1351,
                pos.field_1350 - cameraPos.field_1350,
            )

            if (stacks > 0) {
                drawHalos(poseStack, buffers, stacks, time, player.method_5628(), bbHeight)
            }
            if (fading.isNotEmpty()) {
                drawFading(poseStack, buffers, fading, time)
            }
            poseStack.method_22909()
        }
    }

    /**
     * Per-crystal ring geometry: up to six crystals on the first ring, then up to six
     * more on a second, wider ring at a higher height. Beyond twelve stacks a pair of
     * emeralds also orbits the body. Only active slots draw.
     */
    private fun drawHalos(
        pose: class_4587, buffers: class_4597, stacks: Int, time: Double,
        seed: Int, bbHeight: Double,
    ) {
        // For example, 9 stacks give first = 6 and second = 3. 15 stacks give 6 and 6 plus the
        // body orbit; anything past 12 never adds more slots.
        val first = stacks.coerceAtMost(6)
        val second = (stacks - 6).coerceIn(0, 6)
        // Ring 1 (slots 0-5): slow orbit, lower band.
        drawRing(pose, buffers, first, 6,
            HALO1_RADIUS, HALO1_HEIGHT_OFFSET, time, spinDir = 1f, seed = seed, ringId = 0)
        // Ring 2 (slots 6-11): reversed spin + wider/higher than ring 1.
        if (second > 0) {
            drawRing(pose, buffers, second, 6,
                HALO2_RADIUS, HALO2_HEIGHT_OFFSET, time, spinDir = -0.8f, seed = seed, ringId = 1)
        }
        if (stacks > 12) {
            drawBodyOrbit(pose, buffers, time, seed, bbHeight)
        }
    }

    /**
     * Position of one ring slot relative to the render origin. Shared by [drawRing]
     * (which animates it with wobble) and [drawFading] (which uses a frozen time and
     * no wobble, so a crystal fades where it last flew). The two callers must stay
     * consistent, hence this single helper.
     */
    private fun slotPosition(
        slotIndex: Int,
        slots: Int,
        radius: Float,
        heightOffset: Float,
        time: Double,
        spinDir: Float,
        ringId: Int,
        includeWobble: Boolean,
    ): Vector3f {
        // The angle is in radians and grows with time. spinDir 1 takes 90 ticks per turn; -0.8
        // reverses the direction and takes 112.5 ticks per turn.
        val spin = (time.toFloat() / SPIN_TICKS_PER_REV) * spinDir * (PI.toFloat() * 2f)
        // Spacing uses the total slot count, not the active count. Crystals keep fixed 60°
        // positions as a ring fills instead of spreading out.
        val step = (PI.toFloat() * 2f) / slots
        val a = spin + slotIndex * step
        val wobbleY = if (includeWobble) {
            sin(time.toFloat() * 0.05f + slotIndex + ringId).toFloat() * 0.03f
        } else 0f
        return Vector3f(cos(a) * radius, heightOffset + wobbleY, sin(a) * radius)
    }

    private fun drawRing(
        pose: class_4587, buffers: class_4597,
        active: Int, slots: Int, radius: Float, heightOffset: Float,
        time: Double, spinDir: Float, seed: Int, ringId: Int,
    ) {
        if (active <= 0) return
        // This must match the spin formula in slotPosition. It only adds self-rotation on top of
        // the shared orbit angle.
        val spin = (time.toFloat() / SPIN_TICKS_PER_REV) * spinDir * (PI.toFloat() * 2f)

        // Positions for every slot of the ring; the wobble is keyed to the slot index.
        val slotPos = Array(slots) { slot ->
            slotPosition(slot, slots, radius, heightOffset, time, spinDir, ringId, includeWobble = true)
        }
        for (i in 0 until active) {
            val p = slotPos[i]
            pose.method_22903()
            pose.method_46416(p.x, p.y, p.z)
            val yawOut = atan2(p.z, p.x)
            pose.method_22907(
                class_7833.field_40716.rotation(yawOut + spin * 0.5f + i),
            )
            pose.method_22907(
                class_7833.field_40714.rotation(0.35f + sin(time.toFloat() * 0.09f + i).toFloat() * 0.15f),
            )
            pose.method_22905(EMERALD_SCALE, EMERALD_SCALE, EMERALD_SCALE)
            drawEmeraldItem(pose, buffers)
            pose.method_22909()
        }

        // Small "diamond" sparkles live *between* adjacent crystals, so four
        // visible crystals produce three floating sparkle fields.
        drawSparkles(pose, buffers, slotPos, active, time, ringId, seed)

        // Energy arcs: on a fixed cadence, flash a short crackling arc over one
        // neighbouring pair (picked from the window index, ring and player seed)
        // for ARC_LIFE_TICKS, so it briefly forms between crystals and dissolves.
        if (active < 2) return
        // Arcs show only during the first ARC_LIFE_TICKS of each ARC_INTERVAL_TICKS window. For
        // example, time 47.5 gives window 2 and timeInWindow 3.5, so arcT is 0.7. At timeInWindow
        // 6 nothing is drawn.
        val windowIndex = (time / ARC_INTERVAL_TICKS).toInt()
        val timeInWindow = time - windowIndex * ARC_INTERVAL_TICKS
        if (timeInWindow > ARC_LIFE_TICKS) return
        val arcT = (timeInWindow / ARC_LIFE_TICKS).toFloat().coerceIn(0f, 1f)
        // Always a direct cord between two *adjacent* crystals — including
        // last-to-first (the wrap pair), so the ring reads as a closed loop.
        // `and 0x7fffffff` keeps the index non-negative (seed can be negative).
        val fromIdx = (((windowIndex * 31) + seed * 17 + ringId * 7) and 0x7fffffff) % active
        // When fromIdx is the last active crystal this wraps to 0. With active == 2 both windows
        // pick the same pair.
        val toIdx = (fromIdx + 1) % active
        drawArc(pose, buffers, slotPos[fromIdx], slotPos[toIdx], arcT, seed + windowIndex + ringId)
    }

    /**
     * "Diamond" sparkles: small sparkle items drifting in each gap between
     * adjacent emeralds of a ring. Gentle independent bobbing + self-rotation
     * sells the "floating" feel; each gap picks one of the variants so the field
     * shows distinct shapes. No-op until at least two emeralds are up.
     */
    private fun drawSparkles(
        pose: class_4587, buffers: class_4597, slotPos: Array<Vector3f>,
        active: Int, time: Double, ringId: Int, seed: Int,
    ) {
        if (active < 2) return
        // Sparkles sit only between i and i + 1. Unlike arcs, there is no sparkle across the
        // last-to-first gap.
        for (i in 0 until active - 1) {
            val a = slotPos[i]
            val b = slotPos[i + 1]
            val mx = (a.x + b.x) * 0.5f
            val mz = (a.z + b.z) * 0.5f
            val my = (a.y + b.y) * 0.5f
            val phase = i * 1.37f + ringId * 0.7f + seed * 0.011f
            val bobY = sin(time.toFloat() * 0.14f + phase).toFloat() * 0.06f
            // Twinkle: scale throbs slightly out of phase with the bob.
            val breath = 0.85f + 0.3f * (0.5f + 0.5f * sin(time.toFloat() * 0.17f + phase).toFloat())
            val variant = (((i * 3) + ringId + seed) and 0x7fffffff) % SPARKLE_VARIANT_COUNT
            pose.method_22903()
            pose.method_46416(mx, my + bobY, mz)
            pose.method_22907(
                class_7833.field_40716.rotation(time.toFloat() * 0.12f + phase),
            )
            pose.method_22907(
                class_7833.field_40714.rotation(time.toFloat() * 0.07f + phase * 0.5f),
            )
            pose.method_22905(
                SPARKLE_SCALE * breath,
                SPARKLE_SCALE * breath,
                SPARKLE_SCALE * breath,
            )
            drawSparkleItem(pose, buffers, variant)
            pose.method_22909()
        }
    }

    private fun drawSparkleItem(pose: class_4587, buffers: class_4597, variant: Int) {
        val minecraft = class_310.method_1551()
        // A variant index beyond the list maps to its last entry.
        val stack = SPARKLE_STACKS[variant.coerceIn(0, SPARKLE_STACKS.lastIndex)]
        minecraft.method_1480().method_23178(
            stack,
            class_811.field_4318,
            class_765.method_23687(15, 15),
            class_4608.field_21444,
            pose,
            buffers,
            minecraft.field_1687,
            0,
        )
    }

    private fun drawBodyOrbit(
        pose: class_4587, buffers: class_4597, time: Double, seed: Int, bbHeight: Double,
    ) {
        val spin = (time.toFloat() / BODY_ORBIT_TICKS_PER_REV) * (PI.toFloat() * 2f)
        // The render origin is the top of the BB; half its height down puts
        // the pair around the BB midpoint.
        val orbitY = (-bbHeight * 0.5).toFloat() +
            sin(time.toFloat() * 0.05f + seed).toFloat() * 0.04f
        for (i in 0 until 2) {
            // The two emeralds are π apart, so they always sit on opposite sides of the player.
            val ang = spin + i * PI.toFloat()
            val x = cos(ang) * BODY_ORBIT_RADIUS
            val z = sin(ang) * BODY_ORBIT_RADIUS
            pose.method_22903()
            pose.method_46416(x, orbitY, z)
            val yawOut = atan2(z, x)
            pose.method_22907(class_7833.field_40716.rotation(yawOut + spin * 0.6f + i))
            pose.method_22907(class_7833.field_40714.rotation(0.42f + sin(time.toFloat() * 0.11f + i * 3f).toFloat() * 0.18f))
            pose.method_22905(BODY_ORBIT_SCALE, BODY_ORBIT_SCALE, BODY_ORBIT_SCALE)
            drawEmeraldItem(pose, buffers)
            pose.method_22909()
        }
    }

    private fun drawEmeraldItem(pose: class_4587, buffers: class_4597) {
        val minecraft = class_310.method_1551()
        minecraft.method_1480().method_23178(
            EMERALD_STACK,
            class_811.field_4318,
            class_765.method_23687(15, 15),
            class_4608.field_21444,
            pose,
            buffers,
            minecraft.field_1687,
            0,
        )
    }

    /**
     * Burn-off dissolve for freshly-removed stacks. Each [ClientMerchantDiscount]
     * dissolving entry plays two phases (progress `t` runs 0 -> 1 over 22 ticks):
     *
     * 1. **Drift** (`t < 0.45`): the un-shattered crystal starts where it last
     *    orbited — spin frozen at [ClientMerchantDiscount.FadingCrystal.startTick] —
     *    and sinks while its scale smoothly shrinks.
     * 2. **Shatter** (`t >= 0.45`): the crystal fractures into smaller emerald
     *    fragments that tumble apart and fall as they fade out.
     */
    private fun drawFading(
        pose: class_4587, buffers: class_4597,
        entries: List<ClientMerchantDiscount.FadingCrystal>, time: Double,
    ) {
        for (entry in entries) {
            // The radius, height and spin direction here must match the values drawHalos passes
            // for each ring, or a removed crystal starts from a different spot than the one it was
            // drawn at. ringId 0 maps to ring 1; any other ringId maps to ring 2.
            val (radius, height, spinDir) = if (entry.ringId == 0) {
                Triple(HALO1_RADIUS, HALO1_HEIGHT_OFFSET, 1f)
            } else {
                Triple(HALO2_RADIUS, HALO2_HEIGHT_OFFSET, -0.8f)
            }
            // Freeze the spin at startTick so the crystal drifts at its last
            // position; wobble off so the start is deterministic per slot.
            val start = slotPosition(
                entry.slotIndex, entry.slots, radius, height, entry.startTick.toDouble(), spinDir,
                entry.ringId, includeWobble = false,
            )
            val ageTicks = time - entry.startTick
            // Progress runs over 22 ticks and is clamped, so an entry older than 22 ticks stays at
            // t = 1. The phase split at 0.45 falls near tick 9.9.
            val t = (ageTicks / 22.0).coerceIn(0.0, 1.0).toFloat()
            if (t < 0.45f) {
                drawFadingWhole(pose, buffers, start, t, entry)
            } else {
                drawFadingFragments(pose, buffers, start, t, entry)
            }
        }
    }

    /** Phase 1: the whole crystal drifting + shrinking in place. */
    private fun drawFadingWhole(
        pose: class_4587, buffers: class_4597, start: Vector3f, t: Float,
        entry: ClientMerchantDiscount.FadingCrystal,
    ) {
        // Quadratic fall so the drift accelerates like a dropped object.
        val gravity = -0.5f * t * t * 0.65f
        // Per-crystal horizontal jitter so simultaneous removals don't fall in lockstep.
        // Deterministic hash of the slot, mapped to [-1, 1].
        val jitter = { k: Int ->
            val h = (entry.slotIndex * 31 + entry.ringId * 131 + k * 7919) * -0x61c88647
            ((h ushr 8) and 0xffff) / 32767.5f - 1f
        }
        val x = start.x + jitter(1) * 0.05f * t
        val y = start.y + gravity - 0.04f * t
        val z = start.z + jitter(2) * 0.05f * t
        // The phase ends at t = 0.45, so the scale only drops to about 0.84 of EMERALD_SCALE
        // before the shards take over.
        val scale = EMERALD_SCALE * (1f - t * 0.35f)   // smoothly shrink while drifting
        pose.method_22903()
        pose.method_46416(x, y, z)
        pose.method_22907(class_7833.field_40716.rotation(t * 6f + entry.slotIndex))
        pose.method_22907(class_7833.field_40714.rotation(0.35f + sin(t * 12f).toFloat() * 0.25f))
        pose.method_22905(scale, scale, scale)
        drawEmeraldItem(pose, buffers)
        pose.method_22909()
    }

    /**
     * Phase 2: the crystal shatters into five smaller emerald shards.
     * Shards burst apart along the radial direction of the last orbit position,
     * tumble, and fall, fading out over the phase.
     */
    private fun drawFadingFragments(
        pose: class_4587, buffers: class_4597, start: Vector3f, t: Float,
        entry: ClientMerchantDiscount.FadingCrystal,
    ) {
        // This remaps the shatter span t 0.45..1 onto 0..1. For example, t = 0.725 gives frac 0.5.
        val frac = ((t - 0.45f) / 0.55f).coerceIn(0f, 1f)
        // This uses t, not frac, so the drop continues from the drift phase. At t = 0.45 it gives
        // about -0.091, against -0.084 where drift ended.
        val gravity = -0.5f * t * t * 0.9f            // pull down as the shards tumble away
        // Only the horizontal part is used, so the burst spreads sideways while gravity handles
        // vertical motion.
        val out = Vector3f(start.x, 0f, start.z).let {   // radial burst direction (falls back if at center)
            if (it.lengthSquared() < 1e-6f) Vector3f(1f, 0f, 0f) else it.normalize()
        }
        // Starts at 220 and reaches 0 when frac hits 1, so shards are gone by t = 1.
        val alpha = ((1f - frac) * 220f).toInt().coerceIn(0, 255)
        val fragScale = FRAGMENT_HALF * (1f - frac * 0.4f)
        for (k in 0 until 5) {
            // Deterministic per-shard hash, mapped to [-1, 1].
            val j = { n: Int ->
                val h = (entry.slotIndex * 31 + entry.ringId * 131 + k * 977 + n * 7919) * -0x61c88647
                ((h ushr 8) and 0xffff) / 32767.5f - 1f
            }
            // Burst outward (odd shards go the opposite way, a bit shorter) + drop.
            val spread = frac * 0.35f
            // Even k pushes outward by the full spread; odd k pushes inward by 60% of it.
            val x = start.x + out.x * (if (k % 2 == 0) 1f else -0.6f) * spread + j(1) * 0.12f
            val y = start.y + gravity + j(2) * 0.06f * frac
            val z = start.z + out.z * (if (k % 2 == 0) 1f else -0.6f) * spread + j(3) * 0.12f
            pose.method_22903()
            pose.method_46416(x, y, z)
            // Each shard starts from its own jittered orientation so the burst reads as chaotic.
            pose.method_22907(class_7833.field_40716.rotation(t * 8f + j(4) * 6f))
            pose.method_22907(class_7833.field_40714.rotation(t * 6f + j(5) * 6f))
            // Core-coloured shard with a smaller, lighter inner cube.
            SpellCubeMeshes.drawCube(pose, buffers, fragScale, EMERALD_CORE, alpha, true)
            SpellCubeMeshes.drawCube(pose, buffers, fragScale * 0.6f, EMERALD_LIGHT, (alpha * 0.9f).toInt().coerceIn(0, 255), false)
            pose.method_22909()
        }
    }

    private fun drawArc(
        pose: class_4587,
        buffers: class_4597,
        from: Vector3f,
        to: Vector3f,
        t: Float,
        seed: Int,
    ) {
        // JOML vector methods mutate their receiver, so copies are taken here and on the lerp and
        // perp lines. That keeps from, to and the shared slot positions unchanged.
        val axis = Vector3f(to).sub(from)
        val len = axis.length()
        // Guards against dividing by zero when both ends coincide.
        if (len < 0.0001f) return
        axis.mul(1f / len)
        // This is the axis turned 90° in the horizontal plane, giving the sideways direction for
        // the zigzag.
        val perp = Vector3f(-axis.z, 0f, axis.x)
        // Deterministic per-arc hash, mapped to [-1, 1].
        val jitter = { n: Int ->
            val h = (seed * 31 + n * 7919) * -0x61c88647
            ((h ushr 8) and 0xffff) / 32767.5f - 1f
        }

        // Four segments give five points: the two fixed ends and three jittered interior points.
        // Each interior point is offset sideways by up to 25% of the arc length and vertically by
        // up to 0.06.
        val segments = 4
        val pts = ArrayList<Vector3f>(segments + 1)
        pts.add(from)
        for (i in 1 until segments) {
            val frac = i.toFloat() / segments
            val mid = Vector3f(from).lerp(to, frac)
            val amp = jitter(i) * len * 0.25f
            mid.add(Vector3f(perp).mul(amp))
            mid.y += jitter(i + 91) * 0.06f
            pts.add(mid)
        }
        pts.add(to)

        // Fades from 220 to 0 across the arc's life.
        val alpha = ((1f - t) * 220f).toInt().coerceIn(0, 255)
        // Width envelope peaks mid-life (t ~ 0.5) so the arc reads as
        // strike -> bright snap -> decay.
        val thickness = { _: Float -> 0.01f + 0.03f * sin(t * PI.toFloat()) }
        SpellCubeMeshes.drawCurvedTube(
            pose,
            buffers,
            pts,
            sides = 3,
            colour = ARC_COLOUR,
            alpha = alpha,
            roll = 0f,
            radiusAt = thickness,
        )
    }
}
