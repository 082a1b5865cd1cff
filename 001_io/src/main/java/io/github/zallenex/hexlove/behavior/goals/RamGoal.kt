/*
 * Drives a ram attack. method_6264 picks the nearest selectable player, and method_6268 chases it
 * and, on contact, strikes, shoves and sets the cooldown. method_6266 then ends the run because
 * the cooldown is positive. The cooldown only counts down in method_6264, once per failed start
 * check, so its real length depends on how often that check runs.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_1657
import net.minecraft.class_3417

/**
 * Charges the nearest selectable player within [DETECT_RADIUS] at [CHARGE_SPEED].
 * On contact it deals [RAM_DAMAGE], knocks the victim back and then waits
 * [RAM_COOLDOWN] start checks before the next ram.
 */
class RamGoal(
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
        if (cooldown > 0) {
            cooldown--
            return false
        }
        target = mob.nearestSelectablePlayer(DETECT_RADIUS)
        return target != null
    }

    override fun method_6266(): Boolean {
        val t = target
        // Failing on a positive cooldown makes each activation end right after its first hit.
        return t != null && t.method_5805() &&
            (t !is class_1657 || (!t.method_7325() && !t.method_31549().field_7480)) && cooldown <= 0
    }

    override fun method_6270() {
        target = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val quarry = target ?: return
        mob.method_5988().method_6226(quarry, 30f, 30f)
        mob.pursue(quarry, CHARGE_SPEED)
        val reach = mob.method_17681() + quarry.method_17681()
        // Contact compares squared distance with the sum of both method_17681 values squared. For
        // example, values of 0.6 and 0.9 give a reach of 1.5, so the ram lands within a squared
        // distance of 2.25.
        if (mob.method_5858(quarry) > reach * reach) return

        mob.strikeWithBody(quarry, RAM_DAMAGE)
        // Push the victim away from the mob.
        val dx = quarry.method_23317() - mob.method_23317()
        val dz = quarry.method_23321() - mob.method_23321()
        quarry.method_6005(KNOCKBACK, -dx, -dz)
        mob.method_5783(class_3417.field_33439, 1f, 1f)
        cooldown = RAM_COOLDOWN
    }

    private companion object {
        const val DETECT_RADIUS = 12.0
        const val CHARGE_SPEED = 1.45
        const val RAM_DAMAGE = 3.0f
        const val KNOCKBACK = 1.2
        const val RAM_COOLDOWN = 100
    }
}
