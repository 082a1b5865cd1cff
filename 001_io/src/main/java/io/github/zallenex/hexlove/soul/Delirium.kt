package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.bond.Desire

import java.util.LinkedHashSet

import net.minecraft.class_5819

/**
 * The shape of one breakdown, drawn at random.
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
        Desire.DEVOUR_LIVING,
        Desire.HUNT_PLAYER,
        Desire.HUNT_UNDEAD,
        Desire.RANGED_VOLLEY,
        Desire.PROTECT_VILLAGERS,
        Desire.DETONATE,
        Desire.RAM,
        Desire.PANIC_WHEN_HURT,
        Desire.FEAR_PLAYER,
        Desire.FEAR_UNDEAD,
        Desire.SHUN_GAZE,
        Desire.AVOID_WATER,
        Desire.HERD,
        Desire.SEEK_WATER,
        Desire.SEEK_SHADE,
        Desire.SEEK_SHELTER,
        Desire.CLIMB,
        Desire.GRAZE,
        Desire.HOARD_GOLD,
    )

    private val SPECIALS = listOf(
        SpecialFit.RUT,
        SpecialFit.ADORE,
        SpecialFit.SPITE,
        SpecialFit.LUCID,
        SpecialFit.WEEP,
    )

    fun roll(random: class_5819, previous: DeliriumFit?): DeliriumFit {
        // Inclusive range, 260 to 1040 ticks.
        val ticks = MIN_FIT_TICKS + random.method_43048(MAX_FIT_TICKS - MIN_FIT_TICKS + 1)
        val diet = rollDiet(random)
        // Rolls 0-3 give a seizure (4%), 4-25 a special (22%), the rest ordinary. After a seizure,
        // rolls 0-3 fall through to a special.
        val roll = random.method_43048(100)
        if (roll < SEIZURE_CHANCE && previous?.special != SpecialFit.SEIZURE) {
            return DeliriumFit(SpecialFit.SEIZURE, emptySet(), diet, ticks)
        }
        if (roll < SEIZURE_CHANCE + SPECIAL_CHANCE) {
            val special = drawSpecial(random, previous?.special)
            return DeliriumFit(special, emptySet(), diet, ticks)
        }
        return DeliriumFit(null, drawDesires(random, previous), diet, ticks)
    }

    private fun drawSpecial(random: class_5819, previous: SpecialFit?): SpecialFit {
        val pick = SPECIALS[random.method_43048(SPECIALS.size)]
        if (pick != previous) return pick
        // An offset of 1 to size-1 always lands on a different special. For example, from index 2
        // the offset gives 3, 4, 0 or 1.
        return SPECIALS[(SPECIALS.indexOf(pick) + 1 + random.method_43048(SPECIALS.size - 1)) % SPECIALS.size]
    }

    private fun drawDesires(random: class_5819, previous: DeliriumFit?): Set<Desire> {
        val want = MIN_DESIRES + random.method_43048(MAX_DESIRES - MIN_DESIRES + 1)
        val picked = LinkedHashSet<Desire>(want)
        var guard = 0
        // Duplicates are redrawn, up to 32 draws in total, so the set can end smaller than want.
        while (picked.size < want && guard++ < 32) picked.add(ORDINARY[random.method_43048(ORDINARY.size)])
        // Same desires as the previous ordinary fit: draw one more.
        if (previous?.special == null && picked == previous?.desires) {
            // This draw can repeat a held desire, so the set may still match.
            picked.add(ORDINARY[random.method_43048(ORDINARY.size)])
        }
        return picked
    }

    /**
     * Odds are 30% NONE, 30% DONOR, 20% HERBIVORE and 20% GLUTTON.
     */
    private fun rollDiet(random: class_5819): DeliriumDiet = when (random.method_43048(10)) {
        in 0..2 -> DeliriumDiet.NONE
        in 3..5 -> DeliriumDiet.DONOR
        in 6..7 -> DeliriumDiet.HERBIVORE
        else -> DeliriumDiet.GLUTTON
    }
}
