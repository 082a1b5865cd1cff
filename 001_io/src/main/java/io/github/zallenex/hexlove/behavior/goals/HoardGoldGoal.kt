package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1542
import net.minecraft.class_3489

/**
 * Walks to the nearest live item entity within [RADIUS] blocks whose stack carries the tracked item tag and
 * stays beside it while it lies there.
 */
class HoardGoldGoal(private val mob: class_1308) : class_1352(), HexloveGoal {

    private var hoard: class_1542? = null

    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) EnumSet.of(class_1352.class_4134.field_18406)
            else EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
        )
    }

    override fun method_6264(): Boolean {
        val level = mob.method_37908()
        val box = mob.method_5829().method_1014(RADIUS)
        // Only live items whose stack carries the tag are considered. The closest one is picked
        // once per start.
        val items = level.method_8390(class_1542::class.java, box) { item ->
            item.method_5805() && item.method_6983().method_31573(class_3489.field_24481)
        }
        hoard = items.minByOrNull { it.method_5858(mob) }
        return hoard != null
    }

    /**
     * There is no range cap while running: the chosen item is followed as long as it lives, and a
     * nearer item is only picked up on the next start.
     */
    override fun method_6266(): Boolean = hoard?.method_5805() == true

    override fun method_6270() {
        hoard = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val gold = hoard ?: return
        // The mob keeps looking at the item every tick, even while standing beside it.
        mob.method_5988().method_6230(gold.method_23317(), gold.method_23318(), gold.method_23321(), 30.0f, 30.0f)
        // 2.0 is a squared distance, so the mob stops within about 1.41 blocks.
        if (mob.method_5858(gold) > 2.0) {
            // A hopping mob is steered by its hops; the walking navigation would not move it.
            if (!mob.steerHops(gold, GREED_SPEED)) mob.method_5942().method_6337(gold.method_23317(), gold.method_23318(), gold.method_23321(), GREED_SPEED)
        } else {
            mob.method_5942().method_6340()
        }
    }

    private companion object {
        const val RADIUS = 12.0
        const val GREED_SPEED = 1.15
    }
}
