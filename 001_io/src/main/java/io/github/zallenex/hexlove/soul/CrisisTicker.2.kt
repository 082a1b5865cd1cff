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

/**
 * Advances every Crisis thread: keeps an uncharmed mob neutralized — its
 * target and last attacker are wiped, and breeders' love time is cleared —
 * and drives the overhead speech lines. Lines replay one bubble at a time
 * over the same entity, one every [CHAIN_STEP_TICKS]; each bubble lives
 * for [SPEECH_LIFE].
 */
object CrisisTicker {

    /** How long each speech bubble lives, in ticks. */
    const val SPEECH_LIFE = 120

    /**
     * This is 20 ticks longer than SPEECH_LIFE, so each bubble has expired before the next line
     * appears.
     */
    private const val CHAIN_STEP_TICKS = 140
    private const val PAUSE_MIN = 180
    /**
     * The pause is PAUSE_MIN plus 0..139, which is 180..319 ticks after the chain ends.
     */
    private const val PAUSE_SPAN = 140

    fun tick(level: class_3218, mob: class_1308) {
        val crisis = ThreadStore.crisis(mob) ?: return

        // This is reapplied every tick while uncharmed.
        if (!crisis.charmed) {
            mob.method_5980(null)
            mob.method_6015(null)
            if (mob is class_1429) mob.method_6476(0)
        }

        // Neutralizing above still runs on ticks before the next speech is due.
        if (level.method_8510() < crisis.nextSpeechAt) return

        ZallenexCrisis.speak(level, mob, crisis.charmed)
    }

    /** One speech beat's lines, replayed in order over one bubble entity. */
    fun show(level: class_3218, mob: class_1308, block: List<class_2561>, background: Int) {
        // An empty block returns before rescheduling, leaving nextSpeechAt unchanged.
        if (block.isEmpty()) return

        replaceBubble(level, mob, block[0], background)

        for (i in 1 until block.size) {
            val line = block[i]
            // Line i appears CHAIN_STEP_TICKS * i after the first. For three lines that is at 0,
            // 140 and 280.
            SpellSchedule.scheduleTask(level, CHAIN_STEP_TICKS * i) { scheduledLevel: class_3218 ->
                if (mob.method_5805() && ThreadStore.crisis(mob) != null) {
                    replaceBubble(scheduledLevel, mob, line, background)
                }
            }
        }

        // Next speech waits for the whole chain plus a random pause.
        val totalChain = CHAIN_STEP_TICKS * (block.size - 1) + SPEECH_LIFE
        // For three lines the chain is 140*2+120=400, so the next speech is 580..719 ticks away.
        val pause = PAUSE_MIN + level.field_9229.method_43048(PAUSE_SPAN) + totalChain
        ThreadStore.rescheduleSpeech(mob, level.method_8510() + pause)
    }

    /** At most one bubble per mob: a new line discards the previous bubble. */
    private val bubbles = WeakHashMap<class_1308, UUID>()

    private fun replaceBubble(level: class_3218, mob: class_1308, line: class_2561, background: Int) {
        // If the old bubble is already gone, nothing is discarded.
        bubbles.remove(mob)?.let { (level.method_14190(it) as? SpeechBubble)?.method_31472() }

        val bubble = SpeechBubble.over(level, mob, line, SPEECH_LIFE, background)
        bubbles[mob] = bubble.method_5667()
    }
}
