package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.registry.HexloveSounds
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_5819

/**
 * Feast beam. A thin particle beam is drawn from `from` to the caster and grows over four
 * waves, one per tick. The beam is cosmetic only: no geometry, no hit test. The end point is
 * recomputed from the live caster each wave, so the beam follows the caster as they move.
 */
object SpellFeastBeam {
    private const val WAVES = 4
    private const val POINTS_PER_WAVE = 14
    private const val WOBBLE_START = 0.2
    private const val WOBBLE_END = 0.02

    fun launch(
        level: class_3218,
        from: class_243,
        caster: class_3222,
    ) {
        // Only the id is kept; each wave looks the caster up again, so a caster who has left or
        // changed level just skips the waves still to come.
        val casterId = caster.method_5667()
        // One random source is captured here and shared by every wave's closure.
        val rng = level.field_9229
        level.method_43128(
            null,
            from.field_1352,
            from.field_1351,
            from.field_1350,
            HexloveSounds.HUSK_FEAST.value,
            class_3419.field_15248,
            0.85f,
            1.0f,
        )
        // The wave index doubles as the schedule delay, so waves 0 to 3 run on consecutive ticks,
        // with wave 0 given a delay of 0.
        repeat(WAVES) { wave ->
            SpellSchedule.scheduleTask(level, wave) { lvl ->
                val alive = lvl.method_8503().method_3760().method_14602(casterId) ?: return@scheduleTask
                if (alive.method_37908() !== lvl) return@scheduleTask
                // Recomputed every wave so the beam ends on the caster's current position,
                // rather than wherever they stood at launch time.
                val to = alive.method_19538().method_1031(0.0, alive.method_17682() * 0.75, 0.0)
                // Each wave draws one quarter of the path: wave 1 covers t from 0.25 to 0.5, and
                // wave 3 covers t from 0.75 to 1.0.
                emitWave(lvl, from, to, wave.toDouble() / WAVES, (wave + 1).toDouble() / WAVES, rng)
                // Only the last wave reaches the caster, so the end-point sparkle of 5 particles,
                // each within ±0.14 per axis, comes only once.
                if (wave == WAVES - 1) {
                    repeat(5) {
                        lvl.method_14199(
                            HexloveParticles.FEAST_BEAM.value, to.field_1352 + (rng.method_43058() - 0.5) * 0.28,
                            to.field_1351 + (rng.method_43058() - 0.5) * 0.28, to.field_1350 + (rng.method_43058() - 0.5) * 0.28,
                            1, 0.0, 0.0, 0.0, 0.0,
                        )
                    }
                }
            }
        }
    }

    private fun emitWave(
        level: class_3218,
        from: class_243,
        to: class_243,
        tStart: Double,
        tEnd: Double,
        rng: class_5819,
    ) {
        SpellFx.emitBeamWave(
            level, from, to, tStart, tEnd, rng,
            HexloveParticles.FEAST_BEAM.value,
            POINTS_PER_WAVE, WOBBLE_START, WOBBLE_END,
        )
    }
}
