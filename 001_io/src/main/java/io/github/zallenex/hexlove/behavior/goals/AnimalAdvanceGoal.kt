package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1657

/**
 * An animal's approach to a player: while the player is alive it looks at them and walks up to them, standing
 * still once close.
 */
class AnimalAdvanceGoal(private val mob: class_1308, private val player: class_1657) : class_1352(), HexloveGoal {
    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406))
    }

    /**
     * No range check is made, so the goal may start for a living player at any distance.
     */
    override fun method_6264() = player.method_5805()

    override fun method_6266() = player.method_5805()

    override fun method_6270() {
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        mob.method_5988().method_6226(player, 30.0f, 30.0f)
        // It holds once within 1.4 blocks; the squared distance is compared with 1.96.
        val holdSq = 1.4 * 1.4
        if (mob.method_5858(player) > holdSq) mob.pursue(player, 1.0) else mob.method_5942().method_6340()
    }
}
