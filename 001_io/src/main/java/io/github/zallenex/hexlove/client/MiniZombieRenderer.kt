package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.entity.MiniZombie
import net.minecraft.class_1642
import net.minecraft.class_3886
import net.minecraft.class_4587
import net.minecraft.class_5617

/**
 * Renders the mini zombie with the vanilla zombie scaling, then shrinks it to
 * [MiniZombie.currentScale].
 */
class MiniZombieRenderer(context: class_5617.class_5618) : class_3886(context) {
    override fun method_4042(entity: class_1642, poseStack: class_4587, partialTick: Float) {
        // Super runs first, so the mini scale multiplies whatever vanilla zombie scaling already
        // applied.
        super.method_4042(entity, poseStack, partialTick)
        // Other zombies keep only the vanilla scaling.
        val sized = entity as? MiniZombie ?: return
        val scale = sized.currentScale()
        poseStack.method_22905(scale, scale, scale)
    }
}
