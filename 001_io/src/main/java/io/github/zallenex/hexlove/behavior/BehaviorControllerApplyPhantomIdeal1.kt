package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.HexloveUtil
import io.github.zallenex.hexlove.bond.PhantomIdealState
import net.minecraft.class_1308
import net.minecraft.class_1309

internal class BehaviorControllerApplyPhantomIdeal1(
    private val mob: class_1308,
    private val state: PhantomIdealState
) : () -> class_1309? {
    /**
     * Looks up state.ideal on every call instead of caching it; the result may be null.
     */
    override fun invoke(): class_1309? =
        HexloveUtil.sameLevelLiving(mob, state.ideal)
}
