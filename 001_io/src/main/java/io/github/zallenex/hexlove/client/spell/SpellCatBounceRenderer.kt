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
 * Client renderer for [SpellCatBounceEntity].
 *
 * A small twinkling orb: a hot core, tumbling wireframe shells, and a pair of
 * sparkle motes whose axis spins fast for a cartoon shimmer.
 * Built from the shared [SpellCubeMeshes] primitives so it matches the rest of the
 * spell visuals.
 */
class SpellCatBounceRenderer(context: class_5617.class_5618) : class_897<SpellCatBounceEntity>(context) {

    companion object {
        private val WHITE: class_2960 = class_2960("minecraft", "textures/misc/white.png")
        private const val CORE = 0xFFF0F8
        private const val SHELL = 0xF78ABE
    }

    override fun method_3931(entity: SpellCatBounceEntity): class_2960 = WHITE

    override fun method_3936(
        entity: SpellCatBounceEntity,
        yaw: Float,
        partialTick: Float,
        pose: class_4587,
        buffers: class_4597,
        packedLight: Int,
    ) {
        // time is in ticks, so spin turns 32 degrees per tick.
        val time = entity.field_6012 + partialTick
        val spin = time * 32f
        // breath ranges from 0.9 to 1.1.
        val breath = 1f + class_3532.method_15374(time * 0.4f) * 0.10f

        // Every push below is matched by a pop so no transform leaks out to later renderers.
        pose.method_22903()

        // Slow turning shell, a faster whirl box at its heart, and a hot core.
        pose.method_22903()
        pose.method_22907(class_7833.field_40716.rotationDegrees(spin * 0.6f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(spin * 0.4f))
        SpellCubeMeshes.drawCube(pose, buffers, 0.14f * breath, SHELL, 90, true)
        pose.method_22909()
        pose.method_22903()
        pose.method_22907(class_7833.field_40718.rotationDegrees(-spin * 1.1f))
        pose.method_22907(class_7833.field_40714.rotationDegrees(spin * 0.5f))
        SpellCubeMeshes.drawCube(pose, buffers, 0.09f, SHELL, 180, true)
        pose.method_22909()
        SpellCubeMeshes.drawCube(pose, buffers, 0.055f * breath, CORE, 255, false)

        // Two sparkle motes on opposite sides, spinning fast around the X axis — the twinkle.
        pose.method_22903()
        // Both motes share this one rotation and are offset in the rotated frame, so they orbit
        // 0.11 apart on opposite sides.
        pose.method_22907(class_7833.field_40716.rotationDegrees(spin * 1.8f))
        pose.method_22903()
        pose.method_22904(0.11, 0.0, 0.0)
        SpellCubeMeshes.drawCube(pose, buffers, 0.020f, SHELL, 220, false)
        pose.method_22909()
        pose.method_22903()
        pose.method_22904(-0.11, 0.0, 0.0)
        SpellCubeMeshes.drawCube(pose, buffers, 0.020f, SHELL, 220, false)
        pose.method_22909()
        // Closes the shared mote rotation.
        pose.method_22909()

        pose.method_22909()
    }
}
