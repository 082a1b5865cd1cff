/*
 * Renders the world soul altar's slot-0 item floating over the block each frame, timed by game
 * time plus partial tick so the motion stays smooth between ticks; an empty slot draws nothing.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.block.WorldSoulAltarBlock
import io.github.zallenex.hexlove.block.entity.WorldSoulAltarBlockEntity
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5614
import net.minecraft.class_7833
import net.minecraft.class_811
import net.minecraft.class_827
import net.minecraft.class_918
import kotlin.math.sin

/**
 * Floats the altar's shard offering above it, turning slowly. While the altar is `ACTIVE` the
 * shard rises higher, spins faster and is drawn at full brightness.
 */
class WorldSoulAltarRenderer(context: class_5614.class_5615) : class_827<WorldSoulAltarBlockEntity> {
    private val itemRenderer: class_918 = context.method_43335()

    override fun method_3569(
        altar: WorldSoulAltarBlockEntity,
        partialTick: Float,
        poseStack: class_4587,
        buffer: class_4597,
        packedLight: Int,
        packedOverlay: Int,
    ) {
        val stack = altar.method_5438(0)
        if (stack.method_7960()) return
        val active = altar.method_11010().method_11654(WorldSoulAltarBlock.ACTIVE)
        // With no level the time falls back to 0, which freezes both the bob and the spin.
        val gameTime = (altar.method_10997()?.method_8510() ?: 0L).toDouble() + partialTick

        poseStack.method_22903()
        // Bobs ±0.05 around 1.2 blocks, or around 1.4 while active.
        val bob = sin(gameTime * 0.1) * 0.05
        poseStack.method_22904(0.5, (if (active) 1.4 else 1.2) + bob, 0.5)
        poseStack.method_22905(0.5f, 0.5f, 0.5f)
        // Spins 1.5 degrees per tick, or 6 while active; at 6 a full turn takes 60 ticks.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(((gameTime * if (active) 6.0 else 1.5) % 360.0).toFloat()))
        itemRenderer.method_23178(
            stack,
            class_811.field_4319,
            if (active) 15728880 else packedLight,
            packedOverlay,
            poseStack,
            buffer,
            altar.method_10997(),
            0,
        )
        // Popped to match the push above, so these transforms do not leak into later renders.
        poseStack.method_22909()
    }
}
