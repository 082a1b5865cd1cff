/*
 * Keeps at most one rope entity per server player: set refreshes a living rope in the same level
 * or spawns a replacement, and clear or clearAll snap and forget ropes.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.spell.SpellWebRopeEntity
import io.github.zallenex.hexlove.registry.HexloveEntities
import java.util.WeakHashMap
import net.minecraft.class_1299
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * Per-player active SpiderRope binding. Spawns one SpiderRope per player on
 * demand, refreshes its lifetime each cast tick, then snaps it when the
 * pull ends.
 */
object HarpoonRopes {

    private val active: MutableMap<class_3222, SpellWebRopeEntity> = WeakHashMap()

    fun set(player: class_1657, level: class_3218, anchor: class_243, ttlTicks: Int) {
        val caster = player as? class_3222 ?: return
        val existing = active[caster]
        // A dead rope, or one in another level, is not reused; a new rope is spawned and replaces
        // the map entry.
        if (existing != null && existing.method_5805() && existing.method_37908() === level) {
            existing.refresh(anchor, ttlTicks)
            return
        }
        val type = HexloveEntities.SPELL_WEB_ROPE.value as class_1299<SpellWebRopeEntity>
        // If the entity type yields no instance, nothing spawns and the map stays unchanged.
        val rope = type.method_5883(level) ?: return
        rope.init(caster, anchor, ttlTicks)
        level.method_8649(rope)
        active[caster] = rope
    }

    fun clear(player: class_1657) {
        val caster = player as? class_3222 ?: return
        // A player without a rope gets null from remove, so nothing is snapped.
        active.remove(caster)?.snap()
    }

    fun clearAll() {
        active.values.forEach { it.snap() }
        active.clear()
    }
}
