package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.entity.MagicalDummyEntity
import net.minecraft.class_2960
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_5602
import net.minecraft.class_5617
import net.minecraft.class_572
import net.minecraft.class_7833
import net.minecraft.class_927
import net.minecraft.class_970

/**
 * Draws the Magical Dummy with a humanoid model, the zombie skin and an armour layer.
 *
 * While [MagicalDummyEntity.lean] is above zero the body tilts toward
 * [MagicalDummyEntity.leanYaw], by up to [MAX_LEAN_DEGREES].
 */
class MagicalDummyRenderer(context: class_5617.class_5618) :
        class_927<MagicalDummyEntity, class_572<MagicalDummyEntity>>(
                context,
                class_572(context.method_32167(class_5602.field_27638)),
                0.5f
        ) {

    init {
        method_4046(
                class_970(
                        this,
                        class_572(context.method_32167(class_5602.field_27642)),
                        class_572(context.method_32167(class_5602.field_27643)),
                        context.method_48481()
                )
        )
    }

    override fun method_3931(entity: MagicalDummyEntity): class_2960 = TEXTURE

    override fun method_4058(
            entity: MagicalDummyEntity,
            poseStack: class_4587,
            ageInTicks: Float,
            rotationYaw: Float,
            partialTicks: Float
    ) {
        // The normal body rotation is applied first, and the lean rotations stack on top of it.
        super.method_4058(entity, poseStack, ageInTicks, rotationYaw, partialTicks)

        val lean = entity.lean(partialTicks)
        // Tiny leans are skipped, so an idle dummy gets no extra rotations.
        if (lean <= 0.002f) return

        // Turn into the lean direction, tip over, then turn back so the tilt follows the lean yaw
        // rather than the body's facing.
        val bodyYaw = class_3532.method_15393(rotationYaw - entity.leanYaw)
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(bodyYaw))
        // The tilt scales linearly, so a lean of 0.5 tips 11 degrees.
        poseStack.method_22907(
                class_7833.field_40714.rotationDegrees(-lean * MAX_LEAN_DEGREES)
        )
        poseStack.method_22907(
                class_7833.field_40716.rotationDegrees(-bodyYaw)
        )
    }

    private companion object {
        val TEXTURE: class_2960 = class_2960("minecraft", "textures/entity/zombie/zombie.png")

        /** Largest tilt in degrees, reached at full lean. */
        const val MAX_LEAN_DEGREES = 22f
    }
}
