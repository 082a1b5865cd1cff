package io.github.zallenex.hexlove.networking

import io.github.zallenex.hexlove.networking.msg.MsgSpellMarksS2C
import io.github.zallenex.hexlove.spell.cast.SpellPlague

import java.util.HashMap

import net.minecraft.class_1937
import net.minecraft.class_3218
import net.minecraft.class_5321

/**
 * Periodically ships the current plagued-entity set to every player in the
 * level. When the set is empty, it is sent only once after it becomes empty,
 * so a level with no plagued entities does no further work.
 */
object SpellMarksSync {
    /** Push every 5 ticks (4 Hz). */
    private const val PUSH_INTERVAL_TICKS: Long = 5L
    /**
     * A dimension with no entry counts as previously empty, so a level that starts with nothing
     * plagued sends nothing.
     */
    private val lastNonEmpty = HashMap<class_5321<class_1937>, Boolean>()

    fun tick(level: class_3218) {
        if (level.method_8510() % PUSH_INTERVAL_TICKS != 0L) return
        val plagued = SpellPlague.plaguedFor(level)
        val nonEmpty = plagued.isNotEmpty()
        val wasNonEmpty = lastNonEmpty[level.method_27983()] == true
        // Nothing to tell anyone — last push was empty too. Skip the broadcast.
        if (!nonEmpty && !wasNonEmpty) return
        // When the set has just become empty, this sends the empty set once so clients drop their
        // marks; the flag then stops further sends.
        val msg = MsgSpellMarksS2C(plagued)
        for (player in level.method_18456()) msg.sendToPlayer(player)
        lastNonEmpty[level.method_27983()] = nonEmpty
    }

    /** Drops the remembered per-dimension state. */
    fun clear() {
        // After this, every dimension counts as previously empty again.
        lastNonEmpty.clear()
    }
}
