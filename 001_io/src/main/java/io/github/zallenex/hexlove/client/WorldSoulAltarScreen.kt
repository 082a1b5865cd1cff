/*
 * Draws the world soul altar's menu: the background, a glow behind the shard slot while active,
 * and a 100-px kindness bar with a one-decimal reading beside it. Every value comes from the
 * menu's synced fields, active and chargeTenths, so the screen reads state rather than holding it.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.menu.WorldSoulAltarMenu
import net.minecraft.class_1661
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_465

/**
 * Client screen for [WorldSoulAltarMenu]: the shard slot, a bar of the kindness the world soul
 * remembers of the viewer, and a glow around the slot while the altar is active.
 */
class WorldSoulAltarScreen(
    menu: WorldSoulAltarMenu,
    inventory: class_1661,
    title: class_2561,
) : class_465<WorldSoulAltarMenu>(menu, inventory, title) {

    init {
        field_2792 = 176
        field_2779 = 166
        field_25270 = 72
    }

    override fun method_2389(graphics: class_332, partialTick: Float, mouseX: Int, mouseY: Int) {
        graphics.method_25290(TEXTURE, field_2776, field_2800, 0f, 0f, field_2792, field_2779, 256, 256)
        val x = field_2776
        val y = field_2800
        // The glow is a 22-pixel square drawn over the background around the slot.
        if (field_2797.active) graphics.method_25294(x + 77, y + 32, x + 99, y + 54, GLOW)
        graphics.method_25294(x + BAR_X - 1, y + BAR_Y - 1, x + BAR_X + BAR_WIDTH + 1, y + BAR_Y + 4, BAR_FRAME)
        // The bar is full at the 64 kindness the world soul can remember (640 tenths).
        val filled = BAR_WIDTH * field_2797.chargeTenths.coerceIn(0, 640) / 640
        if (filled > 0) graphics.method_25294(x + BAR_X, y + BAR_Y, x + BAR_X + filled, y + BAR_Y + 3, KINDNESS)
    }

    override fun method_2388(graphics: class_332, mouseX: Int, mouseY: Int) {
        super.method_2388(graphics, mouseX, mouseY)
        val tenths = field_2797.chargeTenths
        // Tenths are split by integer division and remainder: 157 shows as 15.7.
        val label = class_2561.method_43470("${tenths / 10}.${tenths % 10}")
        // These coordinates are relative to the panel, since this label pass is drawn from the
        // panel's corner.
        graphics.method_51439(field_22793, label, BAR_X + BAR_WIDTH + 4, BAR_Y - 2, TEXT, false)
    }

    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics)
        super.method_25394(graphics, mouseX, mouseY, partialTick)
        method_2380(graphics, mouseX, mouseY)
    }

    private companion object {
        val TEXTURE = Hexlove.id("textures/gui/world_soul_altar.png")
        const val BAR_X = 30
        const val BAR_Y = 60
        const val BAR_WIDTH = 100
        const val BAR_FRAME = 0xFF2B1832.toInt()
        const val KINDNESS = 0xFFF78ABE.toInt()
        const val GLOW = 0x66FFE6F6
        const val TEXT = 0xFF404040.toInt()
    }
}
