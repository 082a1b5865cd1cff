package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.registry.HexloveParticles
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_5819

// Vampiric drain: waves of wither-drain particles travel from the source to the caster's
// current position one tick apart; the last wave heals the caster.
object SpellVampiricDrain {

    // Number of waves and particles per wave.
    private const val WAVES = 4
    private const val POINTS_PER_WAVE = 14

    // Wobble passed to the beam wave at its start and end.
    private const val WOBBLE_START = 0.20
    private const val WOBBLE_END = 0.02

    fun launch(level: class_3218, from: class_243, caster: class_3222, heal: Float) {
        val casterId = caster.method_5667()
        // This generator is captured once and reused by every scheduled wave.
        val rng = level.field_9229

        // Opening sound at the source.
        level.method_43128(
            null, from.field_1352, from.field_1351, from.field_1350,
            class_3417.field_15214, class_3419.field_15248, 0.55f, 0.85f
        )

        // Wave w runs w ticks after launch and covers the path span [w/4, (w+1)/4). For example,
        // wave 1 runs one tick later over 0.25 to 0.5.
        repeat(WAVES) { wave ->
            val delay = wave
            val tEnd = (wave + 1).toDouble() / WAVES
            val tStart = wave.toDouble() / WAVES
            SpellSchedule.scheduleTask(level, delay) { lvl ->
                val alive = lvl.method_8503().method_3760().method_14602(casterId) ?: return@scheduleTask
                // A caster who has changed level since launch gets no particles and no heal from
                // this wave.
                if (alive.method_37908() !== lvl) return@scheduleTask
                // The target is recomputed per wave at three quarters of the caster's height.
                // Later waves therefore follow a moving caster, while `from` stays fixed.
                val to = alive.method_19538().method_1031(0.0, alive.method_17682() * 0.75, 0.0)
                emitWave(lvl, from, to, tStart, tEnd, rng)
                // Final wave: a burst at the caster, then the heal.
                if (wave == WAVES - 1) {
                    repeat(5) {
                        lvl.method_14199(
                            HexloveParticles.WITHER_DRAIN_BEAM.value,
                            to.field_1352 + (rng.method_43058() - 0.5) * 0.28,
                            to.field_1351 + (rng.method_43058() - 0.5) * 0.28,
                            to.field_1350 + (rng.method_43058() - 0.5) * 0.28,
                            1, 0.0, 0.0, 0.0, 0.0
                        )
                    }
                    // The heal applies only once, on the last wave, and only for a positive amount
                    // and a caster still alive at that tick.
                    if (heal > 0f && alive.method_5805()) {
                        alive.method_6025(heal)
                    }
                }
            }
        }
    }

    // Emit one wave's particles from `from` to `to`, limited to the [tStart, tEnd) span of
    // the path (0..1) so successive waves follow one another.
    internal fun emitWave(
        level: class_3218,
        from: class_243,
        to: class_243,
        tStart: Double,
        tEnd: Double,
        rng: class_5819
    ) = SpellFx.emitBeamWave(
        level, from, to, tStart, tEnd, rng,
        HexloveParticles.WITHER_DRAIN_BEAM.value, POINTS_PER_WAVE, WOBBLE_START, WOBBLE_END
    )
}
