package io.github.zallenex.hexlove.behavior

import net.minecraft.class_1352

/**
 * A vanilla goal set aside while hexlove's own goal of that kind runs, kept with its original priority so it can
 * be put back.
 */
internal data class ParkedGoal(val kind: BehaviorKind, val priority: Int, val goal: class_1352)
