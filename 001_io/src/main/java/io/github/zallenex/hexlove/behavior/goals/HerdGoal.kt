package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352

/**
 * Group instinct: a mob drifts toward the nearest other living mob of exactly its own class within 12 blocks.
 * Mobs without such neighbours find no leader and do nothing.
 */
class HerdGoal(private val mob: class_1308) : class_1352(), HexloveGoal {

    private var leader: class_1309? = null

    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) EnumSet.of(class_1352.class_4134.field_18406)
            else EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
        )
    }

    override fun method_6264(): Boolean {
        val kind = mob.javaClass
        val level = mob.method_37908()
        val box = mob.method_5829().method_1014(12.0)
        val peers = level.method_8390(class_1308::class.java, box) {
            // Class equality is exact, so subclasses and superclasses never herd together. The mob
            // itself is excluded.
            it !== mob && it.javaClass == kind && it.method_5805()
        }
        leader = peers.minByOrNull { it.method_5858(mob) }
        return leader != null
    }

    /**
     * Start searches 12 blocks, but continue tolerates up to 20, so a leader can drift some way
     * before being dropped.
     */
    override fun method_6266(): Boolean {
        val l = leader ?: return false
        if (!l.method_5805()) return false
        // Give up on a leader that has wandered beyond 20 blocks.
        return mob.method_5858(l) < 20.0 * 20.0
    }

    override fun method_6270() {
        leader = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val l = leader ?: return
        // Within two blocks the mob just idles, yet the goal keeps running while the leader lives
        // and stays in range.
        if (mob.method_5858(l) > 2.0 * 2.0) mob.pursue(l, 0.9)
    }
}
