/*
 * Gives a reward when a non-player entity dies inside a PIG_MUD spell area. onDeath finds the
 * nearest qualifying SpellAreaEntity and exits without any reward if there is none. A single
 * random draw then picks between a small cluster of orbs and one item from a fixed pool. Particles
 * and three sounds follow either reward.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.entity.spell.SpellAreaEntity
import net.minecraft.class_1303
import net.minecraft.class_1309
import net.minecraft.class_1542
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_238
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_3417
import net.minecraft.class_3419

/**
 * When a non-player mob dies inside a PIG_MUD puddle, drops a random truffle
 * item or a small bonus-XP orb cluster. Players don't trigger loot here.
 */
object PigMud {

    /**
     * Each entry is a factory, so every drop gets a fresh stack.
     */
    private val TRUFFLE_POOL: Array<() -> class_1799> = arrayOf(
        { class_1799(class_1802.field_8179) },
        { class_1799(class_1802.field_8567) },
        { class_1799(class_1802.field_8186) },
        { class_1799(class_1802.field_8397) },
        { class_1799(class_1802.field_8317) },
    )

    private const val XP_ORB_CHANCE = 0.18
    private const val XP_ORB_MIN = 2
    private const val XP_ORB_MAX = 5

    fun onDeath(victim: class_1309) {
        if (victim is class_1657) return
        // Only a class_3218 world continues, so nothing happens in other world types.
        val world = victim.method_37908() as? class_3218 ?: return
        val pos = victim.method_19538()
        val box = class_238.method_30048(pos, 12.0, 8.0, 12.0)
        // An area qualifies only if its kind is PIG_MUD and the victim is within its synced radius
        // plus 0.75; among those, the nearest is kept.
        val inside = world.method_8390(SpellAreaEntity::class.java, box) { e ->
            e.kindOrdinal == AreaKind.PIG_MUD.ordinal &&
                e.method_19538().method_1022(pos) <= e.syncedRadius + 0.75
        }.minByOrNull { it.method_19538().method_1025(pos) } ?: return

        val rng = world.field_9229
        // With a 0.18 threshold, about 18 of 100 draws between 0 and 1 take the orb branch; the
        // others drop an item.
        if (rng.method_43058() < XP_ORB_CHANCE) {
            // The bound is 5 − 2 + 1 = 4, so the count runs from 2 to 5 if the draw stays below
            // its bound.
            val orbs = XP_ORB_MIN + rng.method_43048(XP_ORB_MAX - XP_ORB_MIN + 1)
            for (i in 0 until orbs) {
                world.method_8649(class_1303(world, pos.field_1352, pos.field_1351 + 0.4, pos.field_1350, 1 + rng.method_43048(2)))
            }
        } else {
            val idx = rng.method_43048(TRUFFLE_POOL.size)
            val stack = TRUFFLE_POOL[idx]()
            val item = class_1542(world, pos.field_1352, pos.field_1351 + 0.35, pos.field_1350, stack)
            // For draws between 0 and 1, each horizontal part stays within ±0.075 and the vertical
            // part lies between 0.22 and 0.30.
            item.method_18800(
                (rng.method_43058() - 0.5) * 0.15,
                0.22 + rng.method_43058() * 0.08,
                (rng.method_43058() - 0.5) * 0.15,
            )
            item.method_6988()
            world.method_8649(item)
        }

        world.method_14199(class_2398.field_17741, pos.field_1352, pos.field_1351 + 0.5, pos.field_1350, 8, 0.35, 0.15, 0.35, 0.02)
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14615, class_3419.field_15254, 1.1f, 1.35f)
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14615, class_3419.field_15254, 0.7f, 1.05f)
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14627, class_3419.field_15254, 0.6f, 1.4f)
    }
}
