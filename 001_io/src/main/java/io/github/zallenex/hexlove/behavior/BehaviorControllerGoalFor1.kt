package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.soul.ThreadPrey
import net.minecraft.class_1309
import net.minecraft.class_2960

internal class BehaviorControllerGoalFor1(
    private val donor: class_2960
) : (class_1309) -> Boolean {
    /**
     * The donor is fixed at construction, and each candidate is tested against it.
     */
    override fun invoke(it: class_1309): Boolean = ThreadPrey.matches(donor, it)
}
