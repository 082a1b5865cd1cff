package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.HexloveUtil
import io.github.zallenex.hexlove.bond.LoveBond
import net.minecraft.class_1308
import net.minecraft.class_1309

internal class BehaviorControllerApplyLoveOwner1(
    private val mob: class_1308,
    private val bond: LoveBond
) : () -> class_1309? {
    /**
     * Looks up bond.target on every call instead of caching it; the result may be null.
     */
    override fun invoke(): class_1309? =
        HexloveUtil.sameLevelLiving(mob, bond.target)
}
