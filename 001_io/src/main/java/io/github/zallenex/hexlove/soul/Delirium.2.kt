package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.bond.Desire

import net.minecraft.class_5819

/**
 * Rolls each delirious fit: a duration, a diet, and a disposition —
 * ordinarily two or three desires drawn at random, with a rare seizure or
 * special fit instead. A re-roll avoids repeating the fit it follows.
 */
object Delirium {

    const val MIN_FIT_TICKS = 260
    const val MAX_FIT_TICKS = 1040

    private const val MIN_DESIRES = 2
    private const val MAX_DESIRES = 3
    private const val SEIZURE_CHANCE = 4
    private const val SPECIAL_CHANCE = 22

    private val ORDINARY = listOf(
        Desire.DEVOUR_LIVING, Desire.HUNT_PLAYER, Desire.HUNT_UNDEAD,
        Desire.RANGED_VOLLEY, Desire.PROTECT_VILLAGERS, Desire.DETONATE, Desire.RAM,
        Desire.PANIC_WHEN_HURT, Desire.FEAR_PLAYER, Desire.FEAR_UNDEAD,
        Desire.SHUN_GAZE, Desire.AVOID_WATER, Desire.HERD,
        Desire.SEEK_WATER, Desire.SEEK_SHADE, Desire.SEEK_SHELTER, Desire.CLIMB,
        Desire.GRAZE, Desire.HOARD_GOLD
    )

    private val SPECIALS = listOf(
        SpecialFit.RUT, SpecialFit.ADORE,
        SpecialFit.SPITE, SpecialFit.LUCID, SpecialFit.WEEP
    )

    fun roll(random: class_5819, previous: DeliriumFit?): DeliriumFit {
        // The duration is 260..1040 ticks, inclusive.
        val duration = MIN_FIT_TICKS + random.method_43048(MAX_FIT_TICKS - MIN_FIT_TICKS + 1)
        val diet = rollDiet(random)
        // With d in 0..99, 0-3 is a seizure (4%), 4-25 is special (22%), and the rest (74%) is
        // desires.
        val d = random.method_43048(100)

        return when {
            // After a seizure, a low d falls into the special branch, so seizures never repeat
            // back to back.
            d < SEIZURE_CHANCE && previous?.special != SpecialFit.SEIZURE ->
                DeliriumFit(SpecialFit.SEIZURE, emptySet(), diet, duration)

            d < SEIZURE_CHANCE + SPECIAL_CHANCE -> {
                val special = drawSpecial(random, previous?.special)
                DeliriumFit(special, emptySet(), diet, duration)
            }

            else -> DeliriumFit(null, drawDesires(random, previous), diet, duration)
        }
    }

    private fun drawSpecial(random: class_5819, previous: SpecialFit?): SpecialFit {
        var chosen = SPECIALS[random.method_43048(SPECIALS.size)]
        if (chosen == previous) {
            // An offset of 1..size-1 skips the chosen index. For example, from index 2 the offset
            // gives 3, 4, 0 or 1.
            chosen = SPECIALS[(SPECIALS.indexOf(chosen) + 1 + random.method_43048(SPECIALS.size - 1)) % SPECIALS.size]
        }
        return chosen
    }

    private fun drawDesires(random: class_5819, previous: DeliriumFit?): Set<Desire> {
        val count = MIN_DESIRES + random.method_43048(MAX_DESIRES - MIN_DESIRES + 1)
        val picked = mutableSetOf<Desire>()

        var guard = 0
        // Duplicates don't grow the set, and the guard caps draws at 32, so fewer than count may
        // result.
        while (picked.size < count && guard++ < 32) {
            picked += ORDINARY[random.method_43048(ORDINARY.size)]
        }

        // There is one extra draw. If it duplicates a pick the set stays equal, and otherwise it
        // may hold 4 desires.
        if (previous?.special == null && picked == previous?.desires) {
            picked += ORDINARY[random.method_43048(ORDINARY.size)]
        }

        return picked
    }

    /**
     * The split is 30% NONE, 30% DONOR, 20% HERBIVORE and 20% GLUTTON.
     */
    private fun rollDiet(random: class_5819): DeliriumDiet = when (random.method_43048(10)) {
        0, 1, 2 -> DeliriumDiet.NONE
        3, 4, 5 -> DeliriumDiet.DONOR
        6, 7 -> DeliriumDiet.HERBIVORE
        else -> DeliriumDiet.GLUTTON
    }
}
