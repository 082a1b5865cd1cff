package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.MiniZombie
import io.github.zallenex.hexlove.registry.HexloveEntities
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_3222
import java.util.UUID
import java.util.WeakHashMap

/**
 * Zombie mod hooks call [mark]. When a marked victim dies within the mark window, [raiseIfMarked]
 * spawns a MiniZombie follower for the caster (if still online).
 */
object ZombieMarks {
    /** How long a mark stays live, in ticks. */
    private const val MARK_DURATION_TICKS = 60L

    /**
     * Stores the caster's UUID rather than the player, so the caster is resolved only when the
     * target dies.
     */
    private data class Mark(val casterId: UUID, val expireAtGameTime: Long)

    /**
     * Nothing prunes expired marks. They linger until death, an overwrite, [clear] or garbage
     * collection.
     */
    private val marked = WeakHashMap<class_1309, Mark>()

    /** Zombie-type hooks call this so the caster gains a follower if the target dies while marked. */
    fun mark(target: class_1309, caster: class_3222) {
        val server = (target.method_37908() as? class_3218) ?: return
        /**
         * Re-marking overwrites the mark: the last caster wins and the window restarts, e.g. 1000
         * becomes 1060.
         */
        marked[target] = Mark(caster.method_5667(), server.method_8510() + MARK_DURATION_TICKS)
    }

    /** Spawns a mini-zombie follower at [target] for a still-online caster if the target was still marked. */
    fun raiseIfMarked(target: class_1309) {
        // The mark is removed before any check, so a death consumes it even when no follower
        // spawns.
        val mark = marked.remove(target) ?: return
        val server = target.method_37908() as? class_3218 ?: return
        // Here > allows a death on the exact expiry tick still to raise a follower.
        if (server.method_8510() > mark.expireAtGameTime) return
        // The caster is looked up by UUID at death time. An offline caster yields no follower.
        val caster = server.method_18470(mark.casterId) as? class_3222 ?: return
        val entity = (HexloveEntities.MINI_ZOMBIE.value as class_1299<MiniZombie>).method_5883(server) ?: return
        val at = target.method_19538()
        entity.method_5814(at.field_1352, at.field_1351, at.field_1350)
        entity.rememberSummoner(caster.method_5667())
        server.method_8649(entity)
        server.method_14199(class_2398.field_11251, at.field_1352, at.field_1351 + 0.4, at.field_1350, 12, 0.35, 0.4, 0.35, 0.02)
        server.method_14199(class_2398.field_11211, at.field_1352, at.field_1351 + 1.1, at.field_1350, 2, 0.2, 0.2, 0.2, 0.0)
    }

    /** Drop every mark. */
    fun clear() {
        marked.clear()
    }
}
