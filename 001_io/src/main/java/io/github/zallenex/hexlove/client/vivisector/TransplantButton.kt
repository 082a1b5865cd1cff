/*
 * Renders a bordered, two-tone button whose appearance is decided each frame by calling
 * enabledSupplier, and whose press path checks the same supplier before playing the sound and
 * calling onPress. Time-based effects use the client level's tick count plus partialTick, so the
 * inner alpha pulse moves smoothly between ticks; with no level loaded the count starts from zero.
 * A stud sits on each side, and the label is scaled down to fit and drawn centred.
 */
package io.github.zallenex.hexlove.client.vivisector

import io.github.zallenex.hexlove.registry.HexloveSounds
import net.minecraft.class_1109
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4264
import net.minecraft.class_6382
import kotlin.math.sin

/**
 * Transplant button for the vivisector screen. Draws a breathing gold glow while
 * [enabledSupplier] is true and plays the soul-thread dock sound when pressed.
 */
class TransplantButton(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    private val enabledSupplier: () -> Boolean,
    private val onPress: () -> Unit,
) : class_4264(x, y, width, height, class_2561.method_43471("screen.hexlove.vivisector.transplant")) {

    override fun method_25306() {
        // A disabled button does nothing on press: no sound and no onPress. Because
        // enabledSupplier is a function, it is evaluated at press time, not when the button is
        // built.
        if (!enabledSupplier()) return
        class_310.method_1551().method_1483().method_4873(
            class_1109.method_4757(HexloveSounds.SOUL_THREAD_DOCK.value, 1f, 1f)
        )
        onPress()
    }

    override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        val enabled = enabledSupplier()
        // Hover only counts while enabled, so a disabled button never gets the hover label colour
        // or the hover overlay.
        val hover = enabled && method_25367()

        val level = class_310.method_1551().field_1687
        // Fractional tick time is the level's tick count plus partialTick. When the level is null
        // it is just partialTick.
        val ticks = (level?.method_8510() ?: 0L) + partialTick.toDouble()

        val rim = 0xFF050607.toInt()
        val armed = if (enabled) 0xFF85827b.toInt() else 0xFF3a3c3d.toInt()
        val core = if (enabled) 0xFF17191a.toInt() else 0xFF0d0f10.toInt()
        val glow = if (enabled) 0xFF292c2d.toInt() else 0xFF191b1c.toInt()

        // The four boxes nest. The first reaches one pixel past the bounds on every side, and the
        // second covers exactly the bounds. The last two split the inset interior at height/2:
        // with height 20, the upper one covers y+1..y+10 and the lower one y+10..y+19.
        graphics.method_25294(method_46426() - 1, method_46427() - 1, method_46426() + field_22758 + 1, method_46427() + field_22759 + 1, rim)
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, armed)
        graphics.method_25294(method_46426() + 1, method_46427() + 1, method_46426() + field_22758 - 1, method_46427() + field_22759 / 2, glow)
        graphics.method_25294(method_46426() + 1, method_46427() + field_22759 / 2, method_46426() + field_22758 - 1, method_46427() + field_22759 - 1, core)

        // Inner gold breath
        if (enabled) {
            // breathe maps the sine into 0..1. At 0.14 radians per tick, one full cycle takes
            // about 2π/0.14 ≈ 45 ticks.
            val breathe = (sin(ticks * 0.14) + 1.0) * 0.5
            // Alpha runs from 0x1c (28) at breathe 0 up to 0x1c+0x37 = 83 at breathe 1. It is then
            // shifted into the top byte over a fixed RGB.
            val innerA = (0x1c + breathe * 0x37).toInt().coerceIn(0, 0xFF)
            graphics.method_25294(method_46426() + 2, method_46427() + 2, method_46426() + field_22758 - 2, method_46427() + field_22759 - 2, (innerA shl 24) or 0x9a692c)
            if (hover) {
                // Hover adds a second layer with a fixed alpha and the same RGB over the pulsing
                // one, so the two blend.
                graphics.method_25294(method_46426() + 2, method_46427() + 2, method_46426() + field_22758 - 2, method_46427() + field_22759 - 2, 0x509a692c)
            }
        }

        // Side studs
        drawStud(graphics, method_46426() + 3, method_46427() + (field_22759 - 3) / 2, enabled)
        // The right stud starts 6 pixels in from the right edge. With the 3-pixel stud from
        // drawStud, that leaves the same 3-pixel inset as the left stud. (height-3)/2 centres both
        // vertically.
        drawStud(graphics, method_46426() + field_22758 - 6, method_46427() + (field_22759 - 3) / 2, enabled)

        val label = method_25369()
        val tw = class_310.method_1551().field_1772.method_27525(label)
        // scale shrinks the label to fit width minus 14 but never enlarges it. tw is clamped to at
        // least 1 so empty text cannot divide by zero. Example: width 60 and tw 58 give 46/58 ≈
        // 0.79.
        val scale = minOf(1f, (field_22758 - 14).toFloat() / tw.coerceAtLeast(1))
        val labelColor = when {
            !enabled -> 0xFF5b5a56.toInt()
            hover -> 0xFFe2d5bd.toInt()
            else -> 0xFFbdb4a4.toInt()
        }
        graphics.method_51448().method_22903()
        // The origin moves to the horizontal centre and to a y that centres a block 8*scale pixels
        // tall. Drawing at -tw/2 in scaled units then centres the text.
        graphics.method_51448().method_46416(
            (method_46426() + field_22758 / 2).toFloat(),
            method_46427() + (field_22759 - 8 * scale) / 2f,
            0f
        )
        graphics.method_51448().method_22905(scale, scale, 1f)
        graphics.method_51439(class_310.method_1551().field_1772, label, -tw / 2, 0, labelColor, false)
        graphics.method_51448().method_22909()

    }


    /**
     * Three boxes share one corner, with sizes 3, 2 and 1, each drawn over the previous one. Only
     * an L-shaped rim of base and of top stays visible around a single glare pixel.
     */
    private fun drawStud(graphics: class_332, sx: Int, sy: Int, lit: Boolean) {
        val base = 0xFF120d08.toInt()
        val top = if (lit) 0xFF95662d.toInt() else 0xFF41413e.toInt()
        val glare = if (lit) 0xFFc7b080.toInt() else 0xFF77746d.toInt()
        graphics.method_25294(sx, sy, sx + 3, sy + 3, base)
        graphics.method_25294(sx, sy, sx + 2, sy + 2, top)
        graphics.method_25294(sx, sy, sx + 1, sy + 1, glare)
    }

    override fun method_47399(narration: class_6382) = method_37021(narration)
}
