package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.entity.AngryBee
import net.minecraft.class_1309
import net.minecraft.class_4466
import net.minecraft.class_4505
import net.minecraft.class_4587
import net.minecraft.class_5617

/**
 * Reuses the concrete bee renderer [class_4505] and additionally scales
 * [AngryBee]s by their current scale in the living-render scale hook.
 */
class AngryBeeRenderer(context: class_5617.class_5618) : class_4505(context) {

    protected fun scale(entity: class_4466, poseStack: class_4587, partialTick: Float) {
        // Calls the superclass hook directly rather than this class's override, which forwards
        // back here and would recurse. The base bee scaling is applied first.
        super.method_4042(entity, poseStack, partialTick)
        // Other bees keep only the base scaling.
        val bee = entity as? AngryBee ?: return
        val size = bee.currentScale()
        poseStack.method_22905(size, size, size)
    }

    /** Forwards the living-render scale hook to [scale]. */
    override fun method_4042(livingEntity: class_1309, poseStack: class_4587, partialTickTime: Float) {
        scale(livingEntity as class_4466, poseStack, partialTickTime)
    }
}
