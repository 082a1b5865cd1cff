package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.entity.AngryBee
import net.minecraft.class_4466
import net.minecraft.class_4505
import net.minecraft.class_4587
import net.minecraft.class_5617

class AngryBeeRenderer(context: class_5617.class_5618) : class_4505(context) {

    override fun method_4042(entity: class_4466, poseStack: class_4587, partialTick: Float) {
        super.method_4042(entity, poseStack, partialTick)
        // Other bees keep only the parent's scaling.
        val angry = entity as? AngryBee ?: return
        val s = angry.currentScale()
        // Multiplies uniformly onto the scale the parent already applied.
        poseStack.method_22905(s, s, s)
    }
}
