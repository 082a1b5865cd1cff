/*
 * Makes a mob follow the nearest living player within 10 blocks who holds, in either hand,
 * something ThreadDiet counts as food for donor. method_6264 chooses that player, and method_6266
 * drops them once they die, leave the search box or stop holding the food. Each method_6268 tick
 * walks the mob toward that player until it is within 2 blocks.
 */
package io.github.zallenex.hexlove.behavior.goals

import io.github.zallenex.hexlove.soul.ThreadDiet

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1657
import net.minecraft.class_2960

/**
 * Follow a player who is holding the thing this faerie runs on.
 */
class ThreadTemptGoal(
    private val mob: class_1308,
    private val donor: class_2960,
) : class_1352(), HexloveGoal {
    private var tempter: class_1657? = null

    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) {
                EnumSet.of(class_1352.class_4134.field_18406)
            } else {
                EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
            }
        )
    }

    override fun method_6264(): Boolean {
        // Of several tempting players, the one at the smallest squared distance to the mob wins.
        tempter = mob.method_37908().method_8390(class_1657::class.java, mob.method_5829().method_1014(RADIUS)) {
            it.method_5805() && (ThreadDiet.isFood(donor, it.method_6047()) || ThreadDiet.isFood(donor, it.method_6079()))
        }.minByOrNull { it.method_5858(mob) }
        return tempter != null
    }

    override fun method_6266(): Boolean {
        val player = tempter ?: return false
        // Rather than measuring distance, this requires the player's box to still overlap the
        // mob's box grown by RADIUS, the same box the search used.
        if (!player.method_5805() || !mob.method_5829().method_1014(RADIUS).method_994(player.method_5829())) return false
        return ThreadDiet.isFood(donor, player.method_6047()) || ThreadDiet.isFood(donor, player.method_6079())
    }

    override fun method_6270() {
        tempter = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val player = tempter ?: return
        mob.method_5988().method_6226(player, 30f, 30f)
        // Squared distances are compared, so 4 stands for 2 blocks; inside that range the mob
        // stops its path instead of crowding the player.
        if (mob.method_5858(player) > STOP_DISTANCE * STOP_DISTANCE) {
            mob.pursue(player, FOLLOW_SPEED)
        } else {
            mob.method_5942().method_6340()
        }
    }

    private companion object {
        const val RADIUS = 10.0
        const val STOP_DISTANCE = 2.0
        const val FOLLOW_SPEED = 1.0
    }
}
