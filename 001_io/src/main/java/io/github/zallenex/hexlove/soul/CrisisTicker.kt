package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.entity.SpeechBubble
import io.github.zallenex.hexlove.spell.cast.SpellSchedule

import java.util.UUID
import java.util.WeakHashMap

import net.minecraft.class_1308
import net.minecraft.class_1429
import net.minecraft.class_2561
import net.minecraft.class_3218

/** The server-side heartbeat of the breakdown: gives voice when the mind is ready, and
 *  keeps an uncharmed mid-breakdown mob from taking on anything new.
 *  Its target and last attacker are wiped, and breeders' love time is cleared.
 *  Lines replay one bubble at a time over the same entity, one every [CHAIN_STEP_TICKS];
 *  each bubble lives for [SPEECH_LIFE]. */
object CrisisTicker {
    /** How long each bubble lingers on screen, and the pacing of a chained theatre. */
    const val SPEECH_LIFE = 120

    /**
     * Longer than SPEECH_LIFE, so each chained line's bubble lapses about 20 ticks before the next
     * appears.
     */
    private const val CHAIN_STEP_TICKS = 140
    /** Minimum quiet between moments of a breakdown. */
    private const val PAUSE_MIN = 180
    /**
     * Adds a random 0 to 139 ticks on top of PAUSE_MIN.
     * The pause is PAUSE_MIN plus 0..139, which is 180..319 ticks after the chain ends.
     */
    private const val PAUSE_SPAN = 140

    /** mob → the bubble it currently owns, so a new line replaces the old one instead of stacking. */
    private val bubbles = WeakHashMap<class_1308, UUID>()

    fun tick(level: class_3218, mob: class_1308) {
        val state = ThreadStore.crisis(mob) ?: return
        if (!state.charmed) {
            // Drop targets and breeding mood while the crisis lasts.
            mob.method_5980(null)
            mob.method_6015(null)
            if (mob is class_1429) mob.method_6476(0)
        }
        // Speech waits for nextSpeechAt, which show pushes past the whole chain.
        if (level.method_8510() < state.nextSpeechAt) return
        ZallenexCrisis.speak(level, mob, state.charmed)
    }

    /** Present a theatre: front of the chain now, the rest a step at a time, then a quiet. */
    fun show(level: class_3218, mob: class_1308, block: List<class_2561>, background: Int) {
        if (block.isEmpty()) return
        replaceBubble(level, mob, block[0], background)
        for (i in 1 until block.size) {
            val line = block[i]
            // Line i appears CHAIN_STEP_TICKS * i after the first. For three lines that is at 0,
            // 140 and 280.
            SpellSchedule.scheduleTask(level, CHAIN_STEP_TICKS * i) { lvl ->
                if (!mob.method_5805()) return@scheduleTask
                if (ThreadStore.crisis(mob) == null) return@scheduleTask
                replaceBubble(lvl, mob, line, background)
            }
        }
        // For three lines, 140*2 + 120 = 400, so the quiet runs 580 to 719 ticks.
        val chain = CHAIN_STEP_TICKS * (block.size - 1) + SPEECH_LIFE
        val quiet = PAUSE_MIN + level.field_9229.method_43048(PAUSE_SPAN) + chain
        ThreadStore.rescheduleSpeech(mob, level.method_8510() + quiet)
    }

    private fun replaceBubble(level: class_3218, mob: class_1308, line: class_2561, background: Int) {
        // The old bubble is removed first, so only one bubble per mob is tracked.
        bubbles.remove(mob)?.let { (level.method_14190(it) as? SpeechBubble)?.method_31472() }
        val bubble = SpeechBubble.over(level, mob, line, SPEECH_LIFE, background)
        bubbles[mob] = bubble.method_5667()
    }
}
