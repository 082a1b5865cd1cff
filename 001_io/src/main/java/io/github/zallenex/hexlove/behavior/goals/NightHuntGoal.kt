package io.github.zallenex.hexlove.behavior.goals

import net.minecraft.class_1308
import net.minecraft.class_1309

/**
 * Hunt that only runs while the light at the mob's eyes stays below
 * half brightness.
 */
class NightHuntGoal(
    mob: class_1308,
    radius: Double,
    isQuarry: (class_1309) -> Boolean
) : HuntGoal(mob, radius, isQuarry) {

    /**
     * Light is checked first, so at 0.5 or brighter the parent's one-in-ten roll and scan are
     * skipped; the same check in method_6266 ends a running hunt when light rises.
     */
    override fun method_6264(): Boolean =
        !isDaylightHere() && super.method_6264()

    override fun method_6266(): Boolean =
        !isDaylightHere() && super.method_6266()

    private fun isDaylightHere(): Boolean =
        mob.method_5718() >= 0.5f
}
