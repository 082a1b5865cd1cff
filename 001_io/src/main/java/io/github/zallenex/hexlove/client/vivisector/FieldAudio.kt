package io.github.zallenex.hexlove.client.vivisector

import io.github.zallenex.hexlove.registry.HexloveRegistrar
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.soul.ProjectileTheme
import net.minecraft.class_1109
import net.minecraft.class_310
import net.minecraft.class_3414

/**
 * Owns one machine's field cues.
 *
 * Nothing is played unconditionally: each cue has its own small cooldown, and non-essential cues
 * share a per-tick budget.
 */
class FieldAudio {

    /** Machine ticks elapsed. */
    private var now = 0L

    /** Cues spent this tick. */
    private var spentThisTick = 0

    /** When each cue may next be played. */
    private val cooldowns = HashMap<class_3414, Long>()

    /** Call once per machine tick. */
    fun advance() {
        // The budget refills only here; "per tick" means per call to this method.
        now++
        spentThisTick = 0
    }

    fun reset() {
        now = 0
        spentThisTick = 0
        // With the cooldowns cleared, every cue becomes playable at once.
        cooldowns.clear()
    }

    /**
     * Play a field cue at the given volume, if its cooldown has passed and the tick budget has not
     * been spent.
     *
     * @param essential plays even over budget, and does not count against it.
     */
    fun play(
        entry: HexloveRegistrar<class_3414>.Entry<class_3414>,
        volume: Float,
        pitch: Float = 1f,
        cooldownTicks: Int = 0,
        essential: Boolean = false
    ) {
        // Returns before touching the cooldown or the budget, so a silent call costs nothing.
        if (volume <= 0f) return
        val sound = entry.value
        val readyAt = cooldowns[sound]
        // Cooldowns are keyed by sound event, so entries resolving to the same sound share one.
        // With zero cooldown ticks, readyAt equals now, and the cue may repeat within a tick.
        if (readyAt != null && now < readyAt) return
        if (!essential && spentThisTick >= BUDGET_PER_TICK) return

        // Essential cues skip the budget but still wait for their cooldown and set it.
        if (!essential) spentThisTick++
        cooldowns[sound] = now + cooldownTicks

        // Pitch is clamped to 0.5–2 and volume to 0–1, so a volume of 1.5 plays at 1.
        class_310.method_1551().method_1483().method_4873(
            class_1109.method_4757(sound, pitch.coerceIn(0.5f, 2f), volume.coerceIn(0f, 1f))
        )
    }

    companion object {
        // Non-essential cues allowed per tick.
        private const val BUDGET_PER_TICK = 3

        /** The memory cue for a theme, keyed by the theme's ordinal. */
        fun memoryFor(theme: ProjectileTheme): HexloveRegistrar<class_3414>.Entry<class_3414> =
            HexloveSounds.VIVISECTOR_MEMORY[theme.ordinal]

        /** The chamber bed for a theme, by ordinal like [memoryFor]. Looped and faded in code;
         *  see [ChamberBedSound]. */
        fun bedFor(theme: ProjectileTheme): HexloveRegistrar<class_3414>.Entry<class_3414> =
            HexloveSounds.VIVISECTOR_BED[theme.ordinal]

        /** The struck-bond cue for a style ordinal; an ordinal out of range is clamped to the
         *  nearest available sound rather than failing. */
        fun strikeFor(styleOrdinal: Int): HexloveRegistrar<class_3414>.Entry<class_3414> =
            HexloveSounds.VIVISECTOR_STRIKE[styleOrdinal.coerceIn(0, HexloveSounds.VIVISECTOR_STRIKE.lastIndex)]

        /** The invoked field's burst, keyed by the theme counted from [ProjectileTheme.SNOW] --
         *  `null` for a theme without one. */
        fun fieldBurstFor(theme: ProjectileTheme): HexloveRegistrar<class_3414>.Entry<class_3414>? {
            val field = HexloveSounds.VIVISECTOR_FIELD_BURST
            // SNOW maps to slot 0. Themes before SNOW give negative slots, and those past the
            // array's end also return null.
            val slot = theme.ordinal - ProjectileTheme.SNOW.ordinal
            return if (slot in field.indices) field[slot] else null
        }
    }
}
