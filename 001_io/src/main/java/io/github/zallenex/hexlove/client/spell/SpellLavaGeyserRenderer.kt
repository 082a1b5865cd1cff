/*
 * Renderer for the lava geyser entity that adds no geometry of its own. Its draw method only hands
 * off to the base renderer, and it reports the plain white texture. The culling check always
 * returns true, so the frustum test never skips the entity.
 */
package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellLavaGeyserEntity

import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4604
import net.minecraft.class_5617
import net.minecraft.class_897

class SpellLavaGeyserRenderer(context: class_5617.class_5618) : class_897<SpellLavaGeyserEntity>(context) {

    private companion object {
        val WHITE = class_2960("minecraft", "textures/misc/white.png")
    }

    override fun method_3931(entity: SpellLavaGeyserEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellLavaGeyserEntity, yaw: Float, partialTick: Float,
        pose: class_4587, buffers: class_4597, packedLight: Int,
    ) {
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight)
    }

    override fun method_3933(entity: SpellLavaGeyserEntity, camera: class_4604, camX: Double, camY: Double, camZ: Double): Boolean =
        true
}
