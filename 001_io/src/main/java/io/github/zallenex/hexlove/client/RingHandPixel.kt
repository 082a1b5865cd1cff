package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.marriage.RingData
import net.minecraft.class_1306
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1921
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_572
import net.minecraft.class_583

/**
 * The worn Soulbound Ring: a gold band of a few pixels across the front of the hand of [arm],
 * set with one full-bright pixel in the ring's aura colour.
 */
object RingHandPixel {
    private const val GOLD = 0xE5B854
    private const val FULL_BRIGHT = 15728880

    @JvmStatic
    fun render(
        stack: class_1799,
        contextModel: class_583<*>,
        poseStack: class_4587,
        buffers: class_4597,
        player: class_1657,
        arm: class_1306,
        partialTick: Float,
    ) {
        if (stack.method_7960() || player.method_5767()) return
        val model = contextModel as? class_572<*> ?: return
        val armPart = if (arm == class_1306.field_6183) model.field_3401 else model.field_27433
        // The arm boxes are centred one pixel towards the body: x -1 on the right arm, +1 on the left.
        val centre = if (arm == class_1306.field_6183) -1.0f else 1.0f

        poseStack.method_22903()
        armPart.method_22703(poseStack)
        val pose = poseStack.method_23760().method_23761()
        val solid = buffers.getBuffer(class_1921.method_23578(WearableApparatusRenderer.WHITE_TEXTURE))
        WearableApparatusRenderer.box(solid, pose, FULL_BRIGHT, centre - 0.7f, 9.0f, -2.12f, centre + 0.3f, 9.6f, -1.9f, GOLD)
        WearableApparatusRenderer.box(solid, pose, FULL_BRIGHT, centre - 0.35f, 9.05f, -2.22f, centre - 0.05f, 9.55f, -2.1f, RingData.auraColor(stack))
        poseStack.method_22909()
    }
}
