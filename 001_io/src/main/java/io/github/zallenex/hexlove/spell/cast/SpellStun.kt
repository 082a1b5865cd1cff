/*
 * Keeps living entities stunned until a game time, applying the stun on apply and again on every
 * tick until it ends. Only mob targets are affected. silence clears their target and attacker,
 * stops their navigation and sets their move goal to their current position at zero speed.
 */
package io.github.zallenex.hexlove.spell.cast

import java.util.WeakHashMap
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_3218

object SpellStun {

    private val stunned = WeakHashMap<class_1309, Long>()

    fun apply(target: class_1309, ticks: Int) {
        val until = target.method_37908().method_8510() + ticks
        // Reapplying keeps the later end time, so a shorter stun never shortens an active one.
        stunned[target] = maxOf(stunned[target] ?: 0L, until)
        silence(target)
    }

    fun tick(level: class_3218) {
        if (stunned.isEmpty()) return
        val now = level.method_8510()
        val iter = stunned.entries.iterator()
        while (iter.hasNext()) {
            val (target, until) = iter.next()
            if (until <= now || !target.method_5805()) {
                iter.remove()
                continue
            }
            // Expired or dead entries have already been dropped, whatever level ticks; only
            // entries in this level are silenced.
            if (target.method_37908() !== level) continue
            silence(target)
        }
    }

    private fun silence(target: class_1309) {
        val mob = target as? class_1308 ?: return
        mob.method_5980(null)
        mob.method_6015(null)
        mob.method_5942().method_6340()
        mob.method_5962().method_6239(mob.method_23317(), mob.method_23318(), mob.method_23321(), 0.0)
    }

    fun clear() {
        stunned.clear()
    }
}
