package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.HexloveUtil
import io.github.zallenex.hexlove.bond.TranceState
import net.minecraft.class_1308
import net.minecraft.class_1309

internal class BehaviorControllerApplyTrance2(
    private val state: TranceState,
    private val mob: class_1308
) : () -> class_1309? {
    override fun invoke(): class_1309? {
        // With no holder, this returns null before the same-level lookup runs.
        val holder = state.holder ?: return null
        return HexloveUtil.sameLevelLiving(mob, holder)
    }
}
