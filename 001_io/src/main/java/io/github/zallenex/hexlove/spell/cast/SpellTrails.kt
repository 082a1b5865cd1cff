package io.github.zallenex.hexlove.spell.cast

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.spell.SpellLook
import io.github.zallenex.hexlove.spell.TrailStyle
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1937
import net.minecraft.class_2392
import net.minecraft.class_2394
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_5819

// Client-side trail painter. Every active trail of a look's mask is painted over a shared
// anchor and its velocity-derived back vector; each trail fires on its own cadence.
object SpellTrails {
    // Base refresh cadence (ticks) of the classic sigil column.
    private const val PERIOD = 2

    // Ram adds one swirl per this much speed, capped at RAM_MAX_SWIRLS.
    private const val RAM_SWIRL_PER_SPEED = 0.75
    private const val RAM_MAX_SWIRLS = 3

    // Number of streaks Gale stacks back along the trail.
    private const val GALE_STREAKS = 4

    // Vanilla item particle showing an emerald.
    private val EMERALD_SHARD = class_2392(class_2398.field_11218, class_1799(class_1802.field_8687))

    fun emit(
        level: class_1937,
        at: class_243,
        velocity: class_243,
        mask: Int,
        shellColour: Int,
        coreColour: Int,
        age: Int
    ) {
        // Returns before any work when the level is not the client side or no trail bit is set in
        // the mask.
        if (!level.field_9236 || mask == 0) return
        val styles = SpellLook.topTrails(mask)
        // No trail to paint.
        if (styles.isEmpty()) return

        // The sigil column fires on ages that are multiples of PERIOD, so every other tick. A
        // ZALLENEX trail suppresses it outright. Negative ages still match, because only a zero
        // remainder is tested.
        val sigil = age % PERIOD == 0 && TrailStyle.ZALLENEX !in styles
        if (sigil) {
            level.method_8406(ConjureParticleOptions(shellColour), at.field_1352, at.field_1351, at.field_1350, 0.0, 0.0, 0.0)
        }

        // One anchor, one back-vector for every trail to share: bias behind the ball. With
        // no motion it collapses to zero, so the styles burst around the ball instead.
        val back = if (velocity.method_1027() > 1.0e-6) velocity.method_1029().method_1021(-0.25) else class_243.field_1353
        // With motion below the 1.0e-6 threshold, back is the zero vector and the anchor is
        // exactly `at`. Every offset derived from back then also collapses onto the ball.
        val anchor = at.method_1019(back)
        val speed = velocity.method_1033()

        // Each trail fires on its own cadence, offset by slot; `% (PERIOD + i)` spaces the
        // later trails further apart.
        styles.forEachIndexed { i, style ->
            if ((age + i * PERIOD) % (PERIOD + i) == 0) {
                // Worked cadence with PERIOD 2: slot 0 fires when age % 2 == 0, on ages 0, 2, 4.
                // Slot 1 needs (age + 2) % 3 == 0, on ages 1, 4, 7. Slot 2 needs (age + 4) % 4 ==
                // 0, on ages 0, 4, 8.
                emitStyle(level, style, anchor, back, coreColour, speed)
            }
        }
    }

    // Paint one trail emission.
    private fun emitStyle(
        level: class_1937,
        style: TrailStyle,
        at: class_243,
        back: class_243,
        coreColour: Int,
        speed: Double
    ) {
        val rng = level.field_9229
        when (style) {
            // Loose sparkle in the spell's own colour.
            TrailStyle.DUST -> put(level, at, rng, ConjureParticleOptions(coreColour), spread = 0.12)
            // Crits with the odd electric spark.
            TrailStyle.SPARK -> {
                put(level, at, rng, class_2398.field_11205)
                if (rng.method_43048(3) == 0) put(level, at, rng, class_2398.field_29644)
            }

            // Sinking splashes with the odd falling drip.
            TrailStyle.DROPLET -> {
                put(level, at, rng, class_2398.field_11202, vy = -0.02)
                if (rng.method_43048(4) == 0) put(level, at, rng, class_2398.field_18306)
            }

            // White cloud that drifts up and scatters.
            TrailStyle.FEATHER -> put(
                level, at, rng, class_2398.field_11204,
                vx = jitter(rng, 0.02), vy = 0.015, vz = jitter(rng, 0.02), spread = 0.14
            )

            // Spore-blossom motes with the odd pale-grey fleck.
            TrailStyle.WEB -> {
                put(level, at, rng, class_2398.field_28803, spread = 0.16)
                if (rng.method_43048(5) == 0) put(level, at, rng, ConjureParticleOptions(0xD8D8D8), spread = 0.08)
            }

            // Mycelium with the odd earthy mote.
            TrailStyle.ROT -> {
                put(level, at, rng, class_2398.field_11219, spread = 0.14)
                if (rng.method_43048(4) == 0) put(level, at, rng, ConjureParticleOptions(0x5A7A32), spread = 0.08)
            }

            // Smoke drifting up.
            TrailStyle.SMOKE -> put(level, at, rng, class_2398.field_11251, vy = 0.01, spread = 0.10)


            // Flickering firelight
            TrailStyle.FLAME -> {
                put(level, at, rng, class_2398.field_11240, vy = 0.01)
                if (rng.method_43048(6) == 0) put(level, at, rng, class_2398.field_11239)
            }

            // Dark ink that fogs the path the ball just left.
            TrailStyle.INK -> put(
                level, at, rng, class_2398.field_11233,
                vx = back.field_1352 * 0.2, vy = back.field_1351 * 0.2, vz = back.field_1350 * 0.2, spread = 0.12
            )

            // Sinking snowflakes with the odd white-ash fleck.
            TrailStyle.FROST -> {
                put(level, at, rng, class_2398.field_28013, vy = -0.01)
                if (rng.method_43048(5) == 0) put(level, at, rng, class_2398.field_23956)
            }

            // End-rod glows with the odd glow fleck.
            TrailStyle.GLOW -> {
                put(level, at, rng, class_2398.field_11207, spread = 0.06)
                if (rng.method_43048(4) == 0) put(level, at, rng, class_2398.field_28479)
            }

            // Streaks in the core colour stacked back along the trail, with the odd cloud puff.
            TrailStyle.GALE -> {
                // Streak i sits at `at` + i × 1.6 × back, so the first lands on the anchor and the
                // rest stack backwards. With no motion all four overlap on the anchor.
                val step = back.method_1021(1.6)
                for (i in 0 until GALE_STREAKS) {
                    val s = at.method_1019(step.method_1021(i.toDouble()))
                    level.method_8406(
                        ConjureParticleOptions(coreColour),
                        s.field_1352 + jitter(rng, 0.05), s.field_1351 + jitter(rng, 0.05), s.field_1350 + jitter(rng, 0.05),
                        0.0, 0.0, 0.0
                    )
                }
                // The puff is pushed along back horizontally only; its vertical velocity stays
                // zero.
                if (rng.method_43048(3) == 0) put(level, at, rng, class_2398.field_11204, vx = back.field_1352, vz = back.field_1350, spread = 0.10)
            }

            // Green motes, happy-villager sparkles and the odd emerald shard.
            TrailStyle.EMERALD -> {
                put(level, at, rng, ConjureParticleOptions(EMERALD_TONE), spread = 0.12)
                if (rng.method_43048(2) == 0) put(level, at, rng, class_2398.field_11211, spread = 0.18)
                if (rng.method_43048(4) == 0) {
                    put(level, at, rng, EMERALD_SHARD, vx = jitter(rng, 0.04), vy = 0.03, vz = jitter(rng, 0.04), spread = 0.10)
                }
            }

            // ZALLENEX line-art set: a stitch every emission, then mostly a curl, sometimes a
            // ribbon, otherwise a glint.
            TrailStyle.ZALLENEX -> {
                // The stitch is the only particle this style emits unconditionally.
                put(
                    level, at, rng, HexloveParticles.ZALLENEX_STITCH.value,
                    vx = back.field_1352 * 0.16, vy = back.field_1351 * 0.16, vz = back.field_1350 * 0.16, spread = 0.08
                )
                // Of the eight outcomes, five (0 to 4) pick the curl, one (5) the ribbon, and the
                // remaining two (6, 7) the glint.
                when (rng.method_43048(8)) {
                    0, 1, 2, 3, 4 -> put(
                        level, at, rng, HexloveParticles.ZALLENEX_CURL.value,
                        vx = back.field_1352 * 0.10, vy = back.field_1351 * 0.10 + 0.008, vz = back.field_1350 * 0.10, spread = 0.12
                    )
                    5 -> put(
                        level, at, rng, HexloveParticles.ZALLENEX_RIBBON.value,
                        vx = back.field_1352 * 0.22, vy = back.field_1351 * 0.22, vz = back.field_1350 * 0.22, spread = 0.09
                    )
                    else -> put(level, at, rng, HexloveParticles.ZALLENEX_GLINT.value, spread = 0.06)
                }
            }

            // Dust thrown back behind the ball, plus swirls that grow in number with speed.
            TrailStyle.RAM -> {
                put(
                    level, at, rng, HexloveParticles.RAM_DUST.value,
                    vx = back.field_1352 * 0.5, vy = back.field_1351 * 0.5 - 0.01, vz = back.field_1350 * 0.5, spread = 0.14
                )
                // Swirl count is speed / 0.75 truncated, then clamped to 0..3. Speed 0.6 gives 0,
                // speed 1.6 gives 2, and anything from 2.25 up gives 3. A motionless ball
                // therefore never gets swirls, since its speed is below 0.75.
                val swirls = (speed / RAM_SWIRL_PER_SPEED).toInt().coerceIn(0, RAM_MAX_SWIRLS)
                // Swirl i sits 1.0, 1.9, then 2.8 back-lengths behind the anchor, each moving
                // along back at 0.6 of its length.
                repeat(swirls) { i ->
                    val s = at.method_1019(back.method_1021(1.0 + i * 0.9))
                    level.method_8406(
                        HexloveParticles.RAM_SWIRL.value,
                        s.field_1352 + jitter(rng, 0.09), s.field_1351 + jitter(rng, 0.09), s.field_1350 + jitter(rng, 0.09),
                        back.field_1352 * 0.6, back.field_1351 * 0.6, back.field_1350 * 0.6
                    )
                }
            }

            // Sand pouring down and back, with the odd bubble.
            TrailStyle.QUICKSAND -> {
                put(
                    level, at, rng, HexloveParticles.QUICKSAND_GRAIN.value,
                    vx = back.field_1352 * 0.35, vy = -0.02, vz = back.field_1350 * 0.35, spread = 0.13
                )
                if (rng.method_43048(6) == 0) {
                    put(level, at, rng, HexloveParticles.QUICKSAND_BUBBLE.value, spread = 0.10)
                }
            }

            // Other styles have no trail particle of their own.
            else -> Unit
        }
    }

    private const val EMERALD_TONE = 0x17DD62

    /**
     * The value is centred on zero. For draws in 0..1 it spans ±scale/2, so scale 0.12 gives
     * offsets within ±0.06.
     */
    private fun jitter(rng: class_5819, scale: Double): Double = (rng.method_43058() - 0.5) * scale

    // Spawn one particle, jittered by `spread` around `at`.
    private fun put(
        level: class_1937, at: class_243, rng: class_5819, p: class_2394,
        vx: Double = 0.0, vy: Double = 0.0, vz: Double = 0.0, spread: Double = 0.08
    ) {
        // Spread is the full width of the jitter, so each axis is offset by at most spread/2 from
        // `at`.
        level.method_8406(
            p,
            at.field_1352 + jitter(rng, spread), at.field_1351 + jitter(rng, spread), at.field_1350 + jitter(rng, spread),
            vx, vy, vz
        )
    }
}
