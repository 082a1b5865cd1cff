package io.github.zallenex.hexlove.spell.cast

import java.util.UUID
import java.util.WeakHashMap
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_3218

/**
 * Frighten — abject terror. A marked mob flees from the caster for its duration: every tick its
 * target is cleared and its move control is pointed FLEE_DISTANCE blocks away from the caster.
 * Other threats being closer doesn't break it — the flee vector always points away from the
 * original source, not the latest one.
 */
object SpellFrighten {
    private class Fright(
        val fromId: UUID,
        val expiresAt: Long,
    )

    private val frightened = WeakHashMap<class_1308, Fright>()

    private const val FLEE_SPEED = 1.5
    private const val FLEE_DISTANCE = 12.0

    fun apply(
        target: class_1309,
        from: class_1309,
        ticks: Int,
    ) {
        val mob = target as? class_1308 ?: return
        val until = mob.method_37908().method_8510() + ticks
        val existing = frightened[mob]
        // Overlapping frights keep the later expiry, but the flee source becomes the latest
        // caller.
        frightened[mob] = Fright(from.method_5667(), maxOf(existing?.expiresAt ?: 0L, until))
        mob.method_5980(null)
    }

    /** True while the mob has a fright that hasn't expired yet. */
    fun isFrightened(mob: class_1309): Boolean {
        // Anything that isn't a mob can never be frightened.
        val fright = frightened[mob as? class_1308 ?: return false] ?: return false
        return fright.expiresAt > mob.method_37908().method_8510()
    }

    fun tick(level: class_3218) {
        if (frightened.isEmpty()) return
        val now = level.method_8510()
        val iter = frightened.entries.iterator()
        while (iter.hasNext()) {
            val (mob, fright) = iter.next()
            // Expired or dead entries are dropped even when the mob is in another level.
            if (!mob.method_5805() || fright.expiresAt <= now) {
                iter.remove()
                continue
            }
            if (mob.method_37908() !== level) continue
            mob.method_5980(null)
            // The source is looked up by id in this level only; if it isn't found, the mob just
            // loses its target this tick.
            val source = level.method_18470(fright.fromId) as? class_1309 ?: continue
            val away = mob.method_19538().method_1020(source.method_19538())
            val len = away.method_1033()
            // A mob on top of its source has no direction to flee in.
            if (len < 1e-4) continue
            // The flee vector is rescaled to exactly FLEE_DISTANCE: a source 3 blocks east puts
            // the destination 12 blocks west of the mob.
            val dest = mob.method_19538().method_1019(away.method_1021(FLEE_DISTANCE / len))
            mob.method_5962().method_6239(dest.field_1352, dest.field_1351, dest.field_1350, FLEE_SPEED)
        }
    }

    fun clear() {
        frightened.clear()
    }
}
