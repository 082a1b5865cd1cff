package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import kotlin.jvm.JvmStatic
import net.minecraft.class_1308
import net.minecraft.class_310
import net.minecraft.class_4184
import net.minecraft.class_4587
import net.minecraft.class_4597

/**
 * Draws trance-tether cables, immediate-mode, for every mob in the client level
 * that has one. See [TranceTetherRenderer] for the cable geometry.
 */
object TranceTetherWorldRender {

    /**
     * Only gates a one-time log line.
     */
    @Volatile
    private var firstRenderLogged = false

    /**
     * Draws every live cable this frame, each translated to its mob's interpolated
     * position relative to the camera.
     */
    @JvmStatic
    fun render(poseStack: class_4587, buffers: class_4597, camera: class_4184) {
        // Skips the walk over every entity when no cable exists at all.
        if (!TranceTetherClient.hasAnyCable()) return
        val mc = class_310.method_1551()
        val level = mc.field_1687 ?: return
        val partialTick = mc.method_1488()

        val cam = camera.method_19326()

        for (entity in level.method_18112()) {
            // Only class_1308 entities can carry a cable.
            val mob = entity as? class_1308 ?: continue
            val target = TranceTetherClient.targetFor(mob, partialTick) ?: continue
            if (!firstRenderLogged) {
                firstRenderLogged = true
                Hexlove.LOGGER.info("TranceTetherWorldRender: first cable drawn (mob={})", mob.method_5628())
            }
            // The same interpolated position is passed as origin, so drawCable's offsets line up
            // with where the mob is drawn.
            val pos = mob.method_30950(partialTick)
            // Push and pop are paired per mob, so one cable's translation never leaks into the
            // next.
            poseStack.method_22903()
            poseStack.method_22904(pos.field_1352 - cam.field_1352, pos.field_1351 - cam.field_1351, pos.field_1350 - cam.field_1350)
            TranceTetherRenderer.drawCable(mob, target, pos, poseStack, buffers)
            poseStack.method_22909()
        }
    }
}
