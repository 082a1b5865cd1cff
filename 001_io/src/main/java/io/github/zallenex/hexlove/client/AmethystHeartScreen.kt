package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.menu.AmethystHeartMenu
import net.minecraft.class_1661
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_465

/**
 * Client screen for [AmethystHeartMenu]: the core and mouth slots beside a gauge that fills with
 * the heart's progress and flickers while the heart overflows.
 */
class AmethystHeartScreen(
    menu: AmethystHeartMenu,
    inventory: class_1661,
    title: class_2561,
) : class_465<AmethystHeartMenu>(menu, inventory, title) {

    init {
        field_2792 = 176
        field_2779 = 208
        // The inventory label sits 12 px above the first inventory row at y 126.
        field_25270 = 114
    }

    override fun method_2389(graphics: class_332, partialTick: Float, mouseX: Int, mouseY: Int) {
        graphics.method_25290(TEXTURE, field_2776, field_2800, 0f, 0f, field_2792, field_2779, 256, 256)
        val tick = field_22787?.field_1687?.method_8510() ?: 0L
        val left = field_2776 + GAUGE_X
        val bottom = field_2800 + GAUGE_BOTTOM
        graphics.method_25294(left - 1, bottom - GAUGE_HEIGHT - 1, left + GAUGE_WIDTH + 1, bottom + 1, GAUGE_FRAME)
        // The gauge fills from the bottom: 500 per-mille fills half of its height.
        val filled = GAUGE_HEIGHT * field_2797.progressPermille / 1000
        // An overflowing heart flickers between two colours every four ticks.
        val colour = if (field_2797.isOverflowing && (tick / 4) % 2 == 0L) OVERFLOW else AMETHYST
        if (filled > 0) graphics.method_25294(left, bottom - filled, left + GAUGE_WIDTH, bottom, colour)
    }

    override fun method_2388(graphics: class_332, mouseX: Int, mouseY: Int) {
        super.method_2388(graphics, mouseX, mouseY)
        // The progress as a percentage, beside the gauge.
        val percent = class_2561.method_43470("${field_2797.progressPermille / 10}%")
        graphics.method_51439(field_22793, percent, GAUGE_X + GAUGE_WIDTH + 4, GAUGE_BOTTOM - 8, TEXT, false)
    }

    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics)
        super.method_25394(graphics, mouseX, mouseY, partialTick)
        method_2380(graphics, mouseX, mouseY)
    }

    private companion object {
        val TEXTURE = Hexlove.id("textures/gui/amethyst_heart.png")
        const val GAUGE_X = 80
        const val GAUGE_BOTTOM = 101
        const val GAUGE_WIDTH = 6
        const val GAUGE_HEIGHT = 51
        const val GAUGE_FRAME = 0xFF2B1832.toInt()
        const val AMETHYST = 0xFFB66BD1.toInt()
        const val OVERFLOW = 0xFFFF7897.toInt()
        const val TEXT = 0xFF404040.toInt()
    }
}
