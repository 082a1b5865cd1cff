package io.github.zallenex.hexlove.soul

import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import io.github.zallenex.hexlove.behavior.BehaviorController
import io.github.zallenex.hexlove.bond.GraftState
import io.github.zallenex.hexlove.registry.HexloveSounds

import java.util.WeakHashMap

import net.minecraft.class_1308
import net.minecraft.class_3218
import net.minecraft.class_3419

/**
 * Runs the *bout cycle* for one unstable chimera: a rolled delirium fit holds for
 * its duration, then the shift rolls the next fit with a sound and a flare of
 * light. Seizure fits run their own arc ([DeliriumSeizure]: wind-up, burst,
 * afterglow). Ticked from [GraftTicker].
 */
object DeliriumTicker {

    /** Per-mob bout state. */
    private class Bout(var fit: DeliriumFit, var remaining: Int, var age: Int)

    /**
     * Weak keys let an entry go once nothing else holds the mob, and forget drops it sooner.
     */
    private val bouts = WeakHashMap<class_1308, Bout>()

    /** Ticks between delirium motes while a fit is running. */
    private const val LEAK_INTERVAL = 4

    /** Motes in the shift flare. */
    private const val FLARE_MOTES = 14

    /** Slow healing while unstable: a point of health every ten seconds. */
    private const val KNIT_INTERVAL = 200
    private const val KNIT_AMOUNT = 1f

    /** The diet of [mob]'s current fit, or `null` before it has a bout. */
    fun currentDiet(mob: class_1308): DeliriumDiet? = bouts[mob]?.fit?.diet

    /** Drops a mob's bout state (mob removed or de-grafted). */
    fun forget(mob: class_1308) {
        bouts.remove(mob)
    }

    /**
     * Advance [mob]'s bout cycle by one tick. The first tick creates the bout: a
     * fresh roll, no shift. Each tick leaks motes (or runs the seizure arc), and
     * when the bout runs out the next fit is rolled against the one just past.
     */
    fun tick(level: class_3218, mob: class_1308, graft: GraftState) {
        // A first tick rolls with no previous fit, so it plays no shift sound or flare.
        val bout = bouts[mob] ?: begin(level, mob, graft, previous = null)
        if (bout.fit.special == SpecialFit.SEIZURE) {
            runSeizure(level, mob, bout)
        } else {
            leak(level, mob, bout)
        }
        knitBack(mob)
        // Age increments after the fit runs, so the first tick sees age 0. An 80-tick seizure bout
        // covers ages 0 to 79: wind-up at 0 to 39, burst at 40, and afterglow at 41 to 79, which
        // is elapsed 0 to 38.
        bout.age++
        bout.remaining--
        if (bout.remaining <= 0) {
            // The replacement bout is used from the next tick, since this tick's bout has already
            // run.
            begin(level, mob, graft, previous = bout.fit)
        }
    }

    /**
     * Rolls and applies a fresh fit, replacing any running bout. A seizure fit
     * gets the length of the seizure arc.
     */
    private fun begin(
        level: class_3218,
        mob: class_1308,
        graft: GraftState,
        previous: DeliriumFit?,
    ): Bout {
        val fit = Delirium.roll(level.field_9229, previous)
        // A seizure ignores the fit's own duration, so the bout always matches the arc's offsets.
        val duration = if (fit.special == SpecialFit.SEIZURE) DeliriumSeizure.TOTAL_TICKS else fit.durationTicks
        val bout = Bout(fit, duration, age = 0)
        bouts[mob] = bout
        BehaviorController.applyDelirium(mob, fit, graft)
        if (previous != null) {
            level.method_43128(
                null, mob.method_23317(), mob.method_23318(), mob.method_23321(),
                HexloveSounds.SOUL_THREAD_DELIRIUM_SHIFT.value,
                class_3419.field_15251, 0.8f, 0.85f + level.field_9229.method_43057() * 0.3f,
            )
            flare(level, mob)
        }
        return bout
    }

    /**
     * A stray mote of delirium light: hue from the palette, drifting up within the
     * body's bounds. The aura that makes an unstable chimera *read* unstable.
     */
    private fun leak(level: class_3218, mob: class_1308, bout: Bout) {
        // Adding the id staggers mobs so they don't all leak on the same tick. Each mob leaks
        // every fourth tick, and a negative sum still reaches zero every fourth tick.
        if ((bout.age + mob.method_5628()) % LEAK_INTERVAL != 0) return
        val random = level.field_9229
        val colour = DeliriumSeizure.PALETTE[random.method_43048(DeliriumSeizure.PALETTE.size)]
        level.method_14199(
            ConjureParticleOptions(colour),
            mob.method_23317() + (random.method_43058() - 0.5) * mob.method_17681(),
            mob.method_23318() + random.method_43058() * mob.method_17682(),
            mob.method_23321() + (random.method_43058() - 0.5) * mob.method_17681(),
            1, 0.0, 0.02, 0.0, 0.01,
        )
    }

    /**
     * The shift: a burst of palette motes thrown out of the body.
     */
    private fun flare(level: class_3218, mob: class_1308) {
        val random = level.field_9229
        for (i in 0 until FLARE_MOTES) {
            val colour = DeliriumSeizure.PALETTE[random.method_43048(DeliriumSeizure.PALETTE.size)]
            level.method_14199(
                ConjureParticleOptions(colour),
                mob.method_23317() + (random.method_43058() - 0.5) * mob.method_17681() * 1.4,
                mob.method_23318() + random.method_43058() * mob.method_17682(),
                mob.method_23321() + (random.method_43058() - 0.5) * mob.method_17681() * 1.4,
                1, 0.0, 0.0, 0.0, 0.09,
            )
        }
    }

    private fun runSeizure(level: class_3218, mob: class_1308, bout: Bout) {
        when {
            bout.age < DeliriumSeizure.WINDUP_TICKS ->
                DeliriumSeizure.windUp(level, mob, bout.age)

            // Exactly one tick fires the burst, and the afterglow gets elapsed 0 on the tick
            // after.
            bout.age == DeliriumSeizure.WINDUP_TICKS ->
                DeliriumSeizure.burst(level, mob)

            else ->
                DeliriumSeizure.afterglow(level, mob, bout.age - DeliriumSeizure.WINDUP_TICKS - 1)
        }
    }

    /** Slowly heals an unstable chimera. */
    private fun knitBack(mob: class_1308) {
        // Healing happens only when field_6012 is a multiple of 200.
        if (mob.field_6012 % KNIT_INTERVAL != 0) return
        if (mob.method_6032() >= mob.method_6063()) return
        mob.method_6025(KNIT_AMOUNT)
    }
}
