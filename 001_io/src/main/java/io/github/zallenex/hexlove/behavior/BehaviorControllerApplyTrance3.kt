package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.bond.TranceState
import net.minecraft.class_2338

internal class BehaviorControllerApplyTrance3(
    private val state: TranceState
) : () -> class_2338? {
    /**
     * Returns the anchor exactly as stored; a null anchor passes straight through.
     */
    override fun invoke(): class_2338? = state.anchor
}
