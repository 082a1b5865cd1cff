package io.github.zallenex.hexlove.spell.cast

import net.minecraft.class_1309
import net.minecraft.class_3218
import net.minecraft.class_3222
import java.util.UUID
import java.util.WeakHashMap

/**
 * Remembers the last living entity that hit each player.
 *
 * Entries decay after [WINDOW_TICKS]. Uses [WeakHashMap] keyed on the player
 * object so entries for discarded players are cleaned up automatically.
 */
object SpellAttackerMemory {

    private data class Attacker(val id: UUID, val expiresAt: Long)

    private val memory = WeakHashMap<class_3222, Attacker>()
    /**
     * 400 ticks.
     */
    private const val WINDOW_TICKS = 20L * 20L // ~20 seconds

    fun record(caster: class_3222, attacker: class_1309) {
        val until = caster.method_37908().method_8510() + WINDOW_TICKS
        memory[caster] = Attacker(attacker.method_5667(), until)
    }

    fun lastAttackerOf(caster: class_3222): class_1309? {
        val entry = memory[caster] ?: return null
        // Expired entries are removed only here, on lookup. A new record replaces the old one.
        if (entry.expiresAt <= caster.method_37908().method_8510()) {
            memory.remove(caster)
            return null
        }
        val world = caster.method_37908() as? class_3218 ?: return null
        // The attacker is looked up by UUID in the caster's current world, so one elsewhere,
        // unloaded or dead yields null.
        val entity = world.method_14190(entry.id) as? class_1309 ?: return null
        return if (entity.method_5805()) entity else null
    }

    fun clear() = memory.clear()
}
