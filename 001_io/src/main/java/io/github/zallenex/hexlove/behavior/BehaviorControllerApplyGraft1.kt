package io.github.zallenex.hexlove.behavior

import net.minecraft.class_1352

internal object BehaviorControllerApplyGraft1 : (class_1352) -> Boolean {
    /**
     * Accepts every argument; this predicate never rejects anything.
     */
    override fun invoke(it: class_1352): Boolean = true
}
