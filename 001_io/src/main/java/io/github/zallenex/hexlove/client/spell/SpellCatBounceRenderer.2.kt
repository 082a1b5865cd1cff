package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.entity.spell.SpellCatBounceEntity

import net.minecraft.class_2960
import net.minecraft.class_3532
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_897

/**
 * Draws the entity as nested cubes: translucent shell, counter-rotating cage, opaque core and two
 * orbiting cubes.
 */
class SpellCatBounceRenderer(context: class_5617.class_5618) : class_897<SpellCatBounceEntity>(context) {

    override fun method_3931(entity: SpellCatBounceEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellCatBounceEntity, yaw: Float, partialTick: Float,
        pose: class_4587, buffers: class_4597, packedLight: Int,
    ) {
        // partialTick is added so rotation stays smooth between ticks.
        val time = entity.field_6012 + partialTick
        // Spin advances 32 degrees per tick; each layer scales this by its own factor.
        val spin = time * 32f
        // Breath oscillates between 0.9 and 1.1, pulsing the shell and core sizes.
        val breath = 1f + class_3532.method_15374(time * 0.4f) * 0.1f
        val core = CORE
        val shell = SHELL

        // The outer push is balanced by the final pop, and each inner pair keeps its rotation from
        // reaching the next cube.
        pose.method_22903()
        // shell
        pose.method_22903()
        pose.method_22907(class_7833.field_40716.rotationDegrees(spin * 0.6f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(spin * 0.4f))
        SpellCubeMeshes.drawCube(pose, buffers, edge = 0.14f * breath, rgb = shell, alpha = 90, triangulate = true)
        pose.method_22909()

        // mid cage rotated the other way
        pose.method_22903()
        pose.method_22907(class_7833.field_40718.rotationDegrees(-spin * 1.1f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(spin * 0.5f))
        SpellCubeMeshes.drawCube(pose, buffers, edge = 0.09f, rgb = shell, alpha = 180, triangulate = true)
        pose.method_22909()

        // opaque core
        SpellCubeMeshes.drawCube(pose, buffers, edge = 0.055f * breath, rgb = core, alpha = 255, triangulate = false)

        // two small orbiting cubes
        pose.method_22903()
        // Both satellites share this rotation; the ±0.11 offsets keep them on opposite sides.
        pose.method_22907(class_7833.field_40716.rotationDegrees(spin * 1.8f))
        pose.method_22903()
        pose.method_22904(0.11, 0.0, 0.0)
        SpellCubeMeshes.drawCube(pose, buffers, edge = 0.02f, rgb = shell, alpha = 220, triangulate = false)
        pose.method_22909()
        pose.method_22903()
        pose.method_22904(-0.11, 0.0, 0.0)
        SpellCubeMeshes.drawCube(pose, buffers, edge = 0.02f, rgb = shell, alpha = 220, triangulate = false)
        pose.method_22909()
        pose.method_22909()
        pose.method_22909()
    }

    companion object {
        private val WHITE = class_2960("minecraft", "textures/misc/white.png")
        private const val CORE = 16773368
        private const val SHELL = 16222910
    }
}
