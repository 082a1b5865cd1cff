/*
 * Chases whatever the mob currently targets and hits it once in reach; it runs only while that
 * target exists and is alive, and stops navigation when it ends.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1352.class_4134

/**
 * Chase-and-hit the mob's current target with a fixed cooldown.
 */
class PassiveStrikeGoal(
    private val mob: class_1308,
    private val damageSupplier: () -> Double,
    private val speedSupplier: () -> Double,
    private val cooldownTicks: Int = 20
) : class_1352(), HexloveGoal {

    /**
     * Not reset on stop, so a pending cooldown carries over into the next run.
     */
    private var cooldown = 0

    init {
        method_6265(if (mob.hopsInsteadOfWalking())
            EnumSet.of(class_4134.field_18406)
        else
            EnumSet.of(class_4134.field_18405, class_4134.field_18406))
    }

    override fun method_6264(): Boolean = (mob.method_5968()?.method_5805() ?: false)
    override fun method_6266(): Boolean = method_6264()
    override fun method_6270() { mob.method_5942().method_6340() }

    override fun method_6268() {
        val target = mob.method_5968() ?: return
        mob.method_5988().method_6226(target, 30f, 30f)
        mob.pursue(target, speedSupplier())
        // Cooldown is set only by a hit, so a ready mob strikes on the first tick it comes into
        // reach.
        if (cooldown > 0) {
            cooldown--
            return
        }
        // Example: if both method_17681 values are 0.6, reach is 1.8, compared as 3.24 against the
        // squared distance.
        val reach = mob.method_17681() * 2f + target.method_17681()
        if (mob.method_5858(target) <= reach * reach) {
            target.method_5643(mob.method_48923().method_48812(mob), damageSupplier().toFloat())
            cooldown = cooldownTicks
        }
    }
}
