package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.entity.MiniIronGolem
import net.minecraft.class_1439
import net.minecraft.class_4587
import net.minecraft.class_5617
import net.minecraft.class_913

/** Renders the mini iron golem at its current scale, or at half size for any other iron golem. */
class MiniIronGolemRenderer(context: class_5617.class_5618) : class_913(context) {
    /**
     * Super is not called, so this scale replaces any scaling from the parent.
     */
    override fun method_4042(entity: class_1439, poseStack: class_4587, partialTickTime: Float) {
        val scale = if (entity is MiniIronGolem) entity.currentScale() else 0.5f
        poseStack.method_22905(scale, scale, scale)
    }
}
