package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.entity.AngryBee
import net.minecraft.class_4466
import net.minecraft.class_4505
import net.minecraft.class_4587
import net.minecraft.class_5617

/**
 * Reuses the concrete bee renderer [class_4505] and additionally scales
 * [AngryBee]s by their current scale in the living-render scale hook.
 */
class AngryBeeRenderer(context: class_5617.class_5618) : class_4505(context) {

    /** Applies the base bee scaling, then an [AngryBee]'s current scale. */
    override fun method_4042(entity: class_4466, poseStack: class_4587, partialTick: Float) {
        // The base bee scaling is applied first.
        super.method_4042(entity, poseStack, partialTick)
        // Other bees keep only the base scaling.
        val bee = entity as? AngryBee ?: return
        val size = bee.currentScale()
        poseStack.method_22905(size, size, size)
    }
}
