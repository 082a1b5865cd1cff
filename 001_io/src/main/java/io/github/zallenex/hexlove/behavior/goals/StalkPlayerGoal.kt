package io.github.zallenex.hexlove.behavior.goals

import io.github.zallenex.hexlove.soul.ThreadTruce

import net.minecraft.class_1308

/**
 * Hunts a *player* the mob holds no thread truce with, and only rarely looks
 * for one.
 */
class StalkPlayerGoal(mob: class_1308, radius: Double) :
    HuntGoal(mob, radius, { candidate -> Quarry.PLAYERS(candidate) && !ThreadTruce.holds(mob, candidate) }) {

    // The && short-circuits: super.method_6264 runs only when method_43048(RARE_LOOK) yields 0.
    override fun method_6264(): Boolean = mob.method_6051().method_43048(RARE_LOOK) == 0 && super.method_6264()

    private companion object {
        const val RARE_LOOK = 8
    }
}
