/*
 * Draws the vow altar's menu on a 176 by 220 background with one hand-painted button. The screen
 * keeps no vow state; a click only forwards a button id through the client's game-mode handler to
 * the open menu.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.menu.VowAltarMenu
import net.minecraft.class_1661
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_4264
import net.minecraft.class_465
import net.minecraft.class_6382

/**
 * Client screen for [VowAltarMenu]: the two ring offerings and one button that severs the vow.
 * The ritual itself shows in the world ([VowAltarRenderer]).
 */
class VowAltarScreen(
    menu: VowAltarMenu,
    inventory: class_1661,
    title: class_2561,
) : class_465<VowAltarMenu>(menu, inventory, title) {

    init {
        field_2792 = 176
        field_2779 = 220
        // The inventory label sits 12 px above the first inventory row at y 142.
        field_25270 = 130
    }

    override fun method_25426() {
        super.method_25426()
        // Placed here, after super has set the panel's left and top, so the button lands at 48, 72
        // inside the panel.
        method_37063(SeverButton(field_2776 + 48, field_2800 + 72))
    }

    override fun method_2389(graphics: class_332, partialTick: Float, mouseX: Int, mouseY: Int) {
        graphics.method_25290(TEXTURE, field_2776, field_2800, 0f, 0f, field_2792, field_2779, 256, 256)
    }

    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics)
        // Background first, then the container's own drawing, then tooltips, so tooltips land on
        // top.
        super.method_25394(graphics, mouseX, mouseY, partialTick)
        method_2380(graphics, mouseX, mouseY)
    }

    /** Sends the menu button [VowAltarMenu.SEVER_VOW]; the altar decides whether a vow is severed. */
    private inner class SeverButton(x: Int, y: Int) :
        class_4264(x, y, 80, 16, class_2561.method_43471("screen.hexlove.vow_altar.sever")) {

        override fun method_25306() {
            // Sends the id with this menu's container id; if the client or its game-mode handler
            // is null, the click does nothing.
            field_22787?.field_1761?.method_2900(field_2797.field_7763, VowAltarMenu.SEVER_VOW)
        }

        override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
            val x = method_46426()
            val y = method_46427()
            graphics.method_25294(x, y, x + field_22758, y + field_22759, 0xFF1A0E12.toInt())
            // A one-pixel dark border, with the inner fill switching to a lighter shade while
            // hovered.
            graphics.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1,
                if (method_25367()) 0xFF8C304E.toInt() else 0xFF51141B.toInt())
            val label = method_25369()
            // The label is centred: on the 80-wide button a 40-px label starts 20 px in, and the 8
            // subtracted vertically is the text height.
            graphics.method_51439(field_22793, label, x + (field_22758 - field_22793.method_27525(label)) / 2,
                y + (field_22759 - 8) / 2, 0xFFF1C6DD.toInt(), false)
        }

        override fun method_47399(narration: class_6382) = method_37021(narration)
    }

    private companion object {
        val TEXTURE = Hexlove.id("textures/gui/vow_altar.png")
    }
}
