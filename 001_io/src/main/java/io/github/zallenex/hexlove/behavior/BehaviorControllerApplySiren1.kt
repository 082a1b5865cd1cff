package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.HexloveUtil
import io.github.zallenex.hexlove.bond.SirenState
import net.minecraft.class_1308
import net.minecraft.class_1309

internal class BehaviorControllerApplySiren1(
    private val mob: class_1308,
    private val state: SirenState
) : () -> class_1309? {
    /**
     * Looks up state.caller on every call instead of caching it; the result may be null.
     */
    override fun invoke(): class_1309? =
        HexloveUtil.sameLevelLiving(mob, state.caller)
}
