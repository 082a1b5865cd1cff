/*
 * Lets a mob defend nearby villagers. method_6264 now and then scans for living villagers and
 * picks a foe, and method_6266 keeps the goal running while that foe lives and is either a
 * non-player or a selectable player. method_6268 chases the foe every tick, while a tick cooldown
 * limits how often body strikes land. The target field is shared by all three methods and is
 * cleared in method_6270.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_1588
import net.minecraft.class_1646
import net.minecraft.class_1657

/**
 * Guards living villagers within [WATCH_RADIUS]. The target is the first villager's
 * living attacker, else the nearest monster standing within [NEAR_VILLAGER] blocks
 * of any of those villagers. The guard chases it at [CHASE_SPEED] and strikes on a
 * cooldown while the target stays alive.
 */
class ProtectVillagersGoal(
    private val mob: class_1308,
) : class_1352(), HexloveGoal {
    private var target: class_1309? = null
    private var cooldown = 0

    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) EnumSet.of(class_1352.class_4134.field_18406)
            else EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
        )
    }

    override fun method_6264(): Boolean {
        // Bails out unless the random roll is zero, so the two entity scans below run on only some
        // calls.
        if (mob.method_6051().method_43048(10) != 0) return false
        val level = mob.method_37908()
        val box = mob.method_5829().method_1014(WATCH_RADIUS)
        val villagers = level.method_8390(class_1646::class.java, box) { it.method_5805() }
        if (villagers.isEmpty()) return false
        // A living attacker of a villager wins first. Otherwise monsters are searched in the same
        // box around the guard, not around the villagers, and are kept only when within
        // NEAR_VILLAGER of some villager (squared distance at most 100). The nearest by squared
        // distance to the guard is chosen.
        target = villagers
            .firstNotNullOfOrNull { it.method_6065()?.takeIf { a -> a.method_5805() && a !== mob } }
            ?: level.method_8390(class_1588::class.java, box) { monster ->
                monster.method_5805() && monster !== mob &&
                    villagers.any { it.method_5858(monster) <= NEAR_VILLAGER * NEAR_VILLAGER }
            }.minByOrNull { it.method_5858(mob) }
        return target != null
    }

    override fun method_6266(): Boolean {
        val t = target ?: return false
        return t.method_5805() && (t !is class_1657 || (!t.method_7325() && !t.method_31549().field_7480))
    }

    override fun method_6270() {
        target = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val quarry = target ?: return
        mob.method_5988().method_6226(quarry, 30f, 30f)
        mob.pursue(quarry, CHASE_SPEED)
        if (cooldown > 0) {
            // This counts ticks, and method_6270 leaves it unchanged.
            cooldown--
            return
        }
        val reach = mob.method_17681() + quarry.method_17681()
        if (mob.method_5858(quarry) <= reach * reach) {
            mob.strikeWithBody(quarry, GUARD_DAMAGE)
            cooldown = STRIKE_COOLDOWN
        }
    }

    private companion object {
        const val WATCH_RADIUS = 16.0
        const val NEAR_VILLAGER = 10.0
        const val CHASE_SPEED = 1.1
        const val STRIKE_COOLDOWN = 20
        const val GUARD_DAMAGE = 4.0f
    }
}
