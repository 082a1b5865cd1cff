package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.HexloveUtil
import io.github.zallenex.hexlove.bond.CourtshipState
import net.minecraft.class_1308
import net.minecraft.class_1309

internal class BehaviorControllerApplyCourtship1(
    private val mob: class_1308,
    private val state: CourtshipState
) : () -> class_1309? {
    /**
     * Looks up state.mate on every call instead of holding the result; the result may be null.
     */
    override fun invoke(): class_1309? =
        HexloveUtil.sameLevelLiving(mob, state.mate)
}
