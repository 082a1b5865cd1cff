package io.github.zallenex.hexlove.soul

import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import io.github.zallenex.hexlove.nature.ChimeraNature
import io.github.zallenex.hexlove.nature.ChimeraNatures
import io.github.zallenex.hexlove.registry.HexloveSounds

import kotlin.math.cos
import kotlin.math.sin

import net.minecraft.class_1291
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3419

/**
 * The seizure fit of an unstable chimera's delirium: a wind-up, a single burst
 * that afflicts everything alive nearby, and a fading afterglow. Driven by
 * [DeliriumTicker] at fixed offsets of one bout.
 */
object DeliriumSeizure {

    /** Wind-up length in ticks. */
    const val WINDUP_TICKS: Int = 40

    /** Afterglow length in ticks. */
    const val AFTERGLOW_TICKS: Int = 40

    /** Bout length of a seizure fit: wind-up plus afterglow. */
    const val TOTAL_TICKS: Int = WINDUP_TICKS + AFTERGLOW_TICKS

    /** Reach of the burst and its fallout. */
    private const val RADIUS: Double = 8.0

    /** Most the burst takes from the chimera itself; capped so it is never lethal. */
    private const val SELF_DAMAGE: Float = 4f

    /** Rolls per victim, and the range of an applied effect's duration in ticks. */
    private const val EFFECT_COUNT: Int = 8
    /**
     * Both bounds are inclusive, so the duration roll gives 200 to 600 ticks.
     */
    private const val MIN_EFFECT_TICKS: Int = 200
    private const val MAX_EFFECT_TICKS: Int = 600

    /** Colours the delirium particles draw from. */
    val PALETTE: IntArray = intArrayOf(
        0xFF4FA8, 0x9B5CFF,
        0x4FD8FF, 0x62FF8A,
        0xFFD24F, 0xFF6A3D,
        0xFFFFFF, 0xC04FFF,
    )

    /** The effects the burst rolls at each victim. */
    private val ROULETTE: List<class_1291>

    init {
        ROULETTE = listOf(
            class_1294.field_5904, class_1294.field_5909, class_1294.field_5917,
            class_1294.field_5901, class_1294.field_5910, class_1294.field_5911,
            class_1294.field_5913, class_1294.field_5906, class_1294.field_5902,
            class_1294.field_5916, class_1294.field_5919, class_1294.field_38092,
            class_1294.field_5925, class_1294.field_5912, class_1294.field_5905,
            class_1294.field_5924, class_1294.field_5899, class_1294.field_5903,
            class_1294.field_5907, class_1294.field_5918, class_1294.field_5923,
            class_1294.field_5898, class_1294.field_5914, class_1294.field_5922,
            class_1294.field_5926, class_1294.field_5908,
        )
    }

    /**
     * One tick of the wind-up: navigation stops, the spin climbs toward a blur,
     * and the paint gathers close into the body in a tight, quickening ring.
     */
    fun windUp(level: class_3218, mob: class_1308, elapsed: Int) {
        // This runs on every wind-up tick, so a path started between ticks is dropped again on the
        // next one.
        mob.method_5942().method_6340()

        // The clamp caps the spin at 40 per tick even if elapsed overshoots. At elapsed 20,
        // progress is 0.5 and spin is 6 + 17 = 23.
        val progress = (elapsed.toFloat() / WINDUP_TICKS).coerceIn(0f, 1f)
        val spin = 6f + 34f * progress
        mob.method_36456(mob.method_36454() + spin)
        // Both fields copy the rotation just set, so they stay in step with the spin.
        mob.field_6283 = mob.method_36454()
        mob.field_6241 = mob.method_36454()

        // The charge sound plays only on the first wind-up tick, because the ticker passes age 0
        // on a bout's first tick.
        if (elapsed == 0) {
            level.method_43128(
                null, mob.method_23317(), mob.method_23318(), mob.method_23321(),
                HexloveSounds.SOUL_THREAD_DELIRIUM_CHARGE.value,
                class_3419.field_15251, 1f, 1f,
            )
        }

        // A ring of paint closing in and quickening.
        val ringRadius = (1.5 - 1.2 * progress).coerceAtLeast(0.2)
        // The ring shrinks from radius 1.5 to 0.3 while its points grow from 2 to 6 (2 + 4 at full
        // progress).
        val points = 2 + (progress * 4).toInt()
        for (i in 0 until points) {
            // Points sit evenly around the ring, and the whole ring turns 0.55 radians per tick.
            val angle = elapsed * 0.55 + i * (Math.PI * 2 / points)
            // The index is never negative because elapsed and i both start at 0, so the colour
            // steps through the palette tick by tick.
            val colour = PALETTE[(elapsed + i) % PALETTE.size]
            level.method_14199(
                ConjureParticleOptions(colour),
                mob.method_23317() + cos(angle) * ringRadius,
                mob.method_23318() + mob.method_17682() * (0.35 + 0.5 * progress),
                mob.method_23321() + sin(angle) * ringRadius,
                1, 0.0, 0.0, 0.0, 0.0,
            )
        }
    }

    /**
     * The burst tick: sound, a non-lethal self-harm, a burst of paint, and the
     * fallout roll on everything alive within [RADIUS] (afflictions for all, a
     * nature for players).
     */
    fun burst(level: class_3218, mob: class_1308) {
        level.method_43128(
            null, mob.method_23317(), mob.method_23318(), mob.method_23321(),
            HexloveSounds.SOUL_THREAD_DELIRIUM_BURST.value,
            class_3419.field_15251, 1.2f, 1f,
        )

        // Capped so the chimera is always left with at least one health.
        val survivable = (mob.method_6032() - 1f).coerceAtMost(SELF_DAMAGE)
        // With health 10 the damage is 4, and with health 3 it is 2. At health 1 or less nothing
        // is dealt, so no zero or negative damage call is made.
        if (survivable > 0f) {
            mob.method_5643(level.method_48963().method_48831(), survivable)
        }

        // Paint runs before the victim loop, so it shows even when nobody is in range.
        paint(level, mob)

        // This is taken once, so every tendril starts from the same point.
        val centre = mob.method_19538()
        for (target in level.method_18467(
            class_1309::class.java,
            mob.method_5829().method_1014(RADIUS),
        )) {
            if (target === mob || !target.method_5805()) continue
            val player = target as? class_1657
            // These players are exempt and get no afflictions and no tendril.
            if (player != null && (player.method_7325() || player.method_31549().field_7480)) continue

            afflict(level, target, player)

            // A thread of light from the chimera to each victim.
            drawTendril(level, centre, target)
        }
    }

    /**
     * One tick of the afterglow: the paint thins and narrows as it fades out.
     */
    fun afterglow(level: class_3218, mob: class_1308, elapsed: Int) {
        // Fade runs from 1 to 0 over 40 ticks. At elapsed 0 there are six motes spread up to 4
        // blocks each way, and at 20 there are three within 2. From elapsed 34 the count truncates
        // to zero.
        val fade = 1f - (elapsed.toFloat() / AFTERGLOW_TICKS).coerceIn(0f, 1f)
        val count = (6 * fade).toInt()
        val random = level.field_9229
        for (i in 0 until count) {
            val colour = PALETTE[random.method_43048(PALETTE.size)]
            val spread = 4.0 * fade
            level.method_14199(
                ConjureParticleOptions(colour),
                mob.method_23317() + (random.method_43058() - 0.5) * spread * 2.0,
                mob.method_23318() + random.method_43058() * 2.0,
                mob.method_23321() + (random.method_43058() - 0.5) * spread * 2.0,
                1, 0.0, 0.02, 0.0, 0.01,
            )
        }
    }

    private fun paint(level: class_3218, mob: class_1308) {
        val random = level.field_9229
        // Three widening rings of the palette.
        for (ring in 0 until 3) {
            // The rings sit at radius 2.0, 4.5 and 7.0 with 20, 28 and 36 points, rising 0.35 per
            // ring from 0.4. The widest stays inside RADIUS.
            val r = 2.0 + ring * 2.5
            val n = 20 + ring * 8
            // The rings use palette entries 0, 3 and 6.
            val colour = PALETTE[(ring * 3) % PALETTE.size]
            for (i in 0 until n) {
                val angle = i * (Math.PI * 2 / n)
                level.method_14199(
                    ConjureParticleOptions(colour),
                    mob.method_23317() + cos(angle) * r,
                    mob.method_23318() + 0.4 + ring * 0.35,
                    mob.method_23321() + sin(angle) * r,
                    1, 0.0, 0.0, 0.0, 0.0,
                )
            }
        }
        // Scattered motes across the area.
        for (i in 0 until 40) {
            val colour = PALETTE[random.method_43048(PALETTE.size)]
            // Offsets are (r - 0.5) * RADIUS, so motes land within 4 blocks of the centre on each
            // axis, half the burst reach.
            level.method_14199(
                ConjureParticleOptions(colour),
                mob.method_23317() + (random.method_43058() - 0.5) * RADIUS,
                mob.method_23318() + random.method_43058() * 2.4,
                mob.method_23321() + (random.method_43058() - 0.5) * RADIUS,
                1, 0.0, 0.0, 0.0, 0.06,
            )
        }
        // One burst particle at the centre.
        level.method_14199(
            class_2398.field_17909,
            mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.6, mob.method_23321(),
            1, 0.0, 0.0, 0.0, 0.0,
        )
    }

    private fun drawTendril(level: class_3218, centre: class_243, target: class_1309) {
        // The tendril ends at the victim's mid-height.
        val end = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
        // Masking the sign bit keeps the index non-negative for any id, and a given victim always
        // gets the same colour.
        val colour = PALETTE[(target.method_5628() and 0x7fff_ffff) % PALETTE.size]
        for (i in 1..6) {
            // t runs from 1/6 to 1, so the first particle is one step out from the chimera and the
            // last lands on the target.
            val t = i / 6.0
            // The start is raised 0.6, and that offset shrinks with t, so t = 1 lands exactly on
            // end's height.
            level.method_14199(
                ConjureParticleOptions(colour),
                centre.field_1352 + (end.field_1352 - centre.field_1352) * t,
                centre.field_1351 + 0.6 + (end.field_1351 - centre.field_1351 - 0.6) * t,
                centre.field_1350 + (end.field_1350 - centre.field_1350) * t,
                1, 0.0, 0.0, 0.0, 0.0,
            )
        }
    }

    /**
     * Fallout for one victim: [EFFECT_COUNT] rolls, each applying a random effect
     * from the roulette, except that for a player one roll applies a random
     * nature instead.
     */
    private fun afflict(level: class_3218, victim: class_1309, player: class_1657?) {
        val random = level.field_9229

        // For players, one of the slots becomes a nature instead of an effect.
        val natureSlot = if (player != null) random.method_43048(EFFECT_COUNT) else -1

        for (slot in 0 until EFFECT_COUNT) {
            if (slot == natureSlot && player != null) {
                val nature = if (random.method_43056()) ChimeraNature.SERENE else ChimeraNature.FEROCIOUS
                ChimeraNatures.apply(player, nature, natureTicks(level))
            } else {
                // Rolls are independent, so one victim may draw the same effect more than once.
                val effect = ROULETTE[random.method_43048(ROULETTE.size)]
                val ticks = MIN_EFFECT_TICKS + random.method_43048(MAX_EFFECT_TICKS - MIN_EFFECT_TICKS + 1)
                // The amplifier is 0 or 1.
                victim.method_6092(class_1293(effect, ticks, random.method_43048(2)))
            }
        }
    }

    /** Duration of an applied nature: 200 to 600 ticks. */
    private fun natureTicks(level: class_3218): Int =
        200 + level.field_9229.method_43048(401)
}
