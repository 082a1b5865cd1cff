/*
 * Renders a layered plate button. Each frame it stores enabledSupplier's answer in field_22763. On
 * press it stamps a short pressed window measured in level ticks, then runs action. During
 * rendering that window moves the inner layers down a pixel and pushes the side plungers in, while
 * hovering brightens the bevel, strengthens the pulse and adds a moving glint. WEAVE also calls
 * drawSpindle and lowers the label anchor; both kinds finish with drawLabel, which reads
 * field_22763 for its colour. Time-based effects use level tick plus partialTick, starting from
 * zero when no level is loaded.
 */
package io.github.zallenex.hexlove.client.weaver

import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4264
import net.minecraft.class_6382

/**
 * A pressable action button for the weaver screen. The [Kind.WEAVE] variant also draws a
 * spindle icon above its label. Both kinds react to enabled, hovered and pressed states.
 */
class WeaverActionButton(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    private val kind: Kind,
    private val enabledSupplier: () -> Boolean,
    private val action: () -> Unit,
) : class_4264(x, y, width, height, class_2561.method_43471(kind.translationKey)) {

    /**
     * Each kind supplies the translation key passed to the superclass as the button message. The
     * kind also picks the tint RGB and decides whether the spindle and low label anchor are used.
     */
    enum class Kind(val translationKey: String) {
        INJECT("screen.hexlove.weaver.inject"),
        WEAVE("screen.hexlove.weaver.weave"),
    }

    /**
     * Level tick until which the button renders as pressed. It starts at 0 and is written only by
     * method_25306.
     */
    private var pressedUntil: Long = 0L

    override fun method_25306() {
        // A disabled press leaves pressedUntil untouched and skips action.
        if (!enabledSupplier()) return
        val level = class_310.method_1551().field_1687
        // Example: a press at tick 1000 sets pressedUntil to 1004, so frames whose tick plus
        // partialTick stays below 1004 show the pressed offset.
        pressedUntil = (level?.method_8510() ?: 0L) + PRESS_TICKS
        action()
    }

    override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        // This is assigned before anything else reads it, so the rest of this render and drawLabel
        // both see the current frame's state.
        field_22763 = enabledSupplier()
        val now = class_310.method_1551().field_1687?.method_8510() ?: 0L
        val ticks = now + partialTick.toDouble()
        val enabled = field_22763
        val hovered = enabled && method_25367()
        // Only an enabled button shows the pressed state, even inside the press window.
        val pressedProgress = enabled && ticks < pressedUntil
        // pressDepth shifts the inner plate, bevels, tint, studs, spindle and label down one
        // pixel. The outer two layers and the plungers stay put.
        val pressDepth = if (pressedProgress) 1 else 0

        // Outer housing — both kinds.
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, SHADOW)
        graphics.method_25294(method_46426() + 1, method_46427() + 1, method_46426() + field_22758 - 1, method_46427() + field_22759 - 1,
            if (enabled) STEEL else DISABLED_EDGE)
        graphics.method_25294(method_46426() + 2, method_46427() + 2 + pressDepth, method_46426() + field_22758 - 2, method_46427() + field_22759 - 2 + pressDepth,
            if (enabled) GUNMETAL else DISABLED_PLATE)
        // Top-edge bright bevel; bottom-edge dark — flat plate, not 3D.
        graphics.method_25294(method_46426() + 3, method_46427() + 3 + pressDepth, method_46426() + field_22758 - 3, method_46427() + 4 + pressDepth,
            if (hovered) BRASS_LIGHT else BRASS_DARK)
        graphics.method_25294(method_46426() + 3, method_46427() + field_22759 - 4 + pressDepth, method_46426() + field_22758 - 3, method_46427() + field_22759 - 3 + pressDepth,
            SHADOW)

        // Breathing tint over the plate, coloured by kind.
        if (enabled) {
            val pulse = (kotlin.math.sin(ticks * 0.13) + 1.0) * 0.5
            // pulse is 0..1, so alpha ranges 16..50 normally and 16..74 while hovered.
            val alpha = (16 + pulse * (if (hovered) 58 else 34)).toInt()
            val surface = when (kind) {
                Kind.INJECT -> (alpha shl 24) or 0x6d3b86
                Kind.WEAVE -> (alpha shl 24) or 0x865a24
            }
            graphics.method_25294(
                method_46426() + 3,
                method_46427() + 4 + pressDepth,
                method_46426() + field_22758 - 3,
                method_46427() + field_22759 - 4 + pressDepth,
                surface,
            )
            if (hovered) {
                // The glint advances 1.35 pixels per tick and wraps with floorMod over width-8
                // positions. glintWidth is at least 1 so the modulo never divides by zero.
                // Example: with width 40 at tick 100, 135 mod 32 = 7, so it starts at x+11. Its
                // end is clamped to width-3.
                val diagonalTravel = (ticks * 1.35).toInt()
                val glintWidth = (field_22758 - 8).coerceAtLeast(1)
                val start = method_46426() + 4 + Math.floorMod(diagonalTravel, glintWidth)
                graphics.method_25294(start, method_46427() + 3 + pressDepth, (start + 3).coerceAtMost(method_46426() + field_22758 - 3), method_46427() + 4 + pressDepth, BRASS_GLEAM)
            }
        }

        // Plunger tabs on both sides, pushed in when hovered or pressed.
        val centreY = method_46427() + field_22759 / 2
        // At rest each tab reaches 2 pixels beyond its side. plungerEndX pulls the outer edge in
        // by 1 when hovered and by 2 when pressed, leaving the left shadow starting exactly at x.
        val plungerEndX = when {
            pressedProgress -> 2
            hovered -> 1
            else -> 0
        }
        graphics.method_25294(method_46426() - 2 + plungerEndX, centreY - 2, method_46426() + 1, centreY + 2, SHADOW)
        graphics.method_25294(method_46426() - 1 + plungerEndX, centreY - 1, method_46426() + 1, centreY + 1, BRASS_DARK)
        graphics.method_25294(method_46426() + field_22758 - 1, centreY - 2, method_46426() + field_22758 + 2 - plungerEndX, centreY + 2, SHADOW)
        graphics.method_25294(method_46426() + field_22758 - 1, centreY - 1, method_46426() + field_22758 + 1 - plungerEndX, centreY + 1, BRASS_DARK)

        // Corner studs.
        val stud = intArrayOf(3, 3, field_22758 - 6, 3, 3, field_22759 - 6, field_22758 - 6, field_22759 - 6)
        var i = 0
        while (i < stud.size) {
            val sx = stud[i]
            val sy = stud[i + 1]
            graphics.method_25294(method_46426() + sx, method_46427() + sy + pressDepth, method_46426() + sx + 3, method_46427() + sy + 3 + pressDepth, SHADOW)
            graphics.method_25294(method_46426() + sx, method_46427() + sy + pressDepth, method_46426() + sx + 1, method_46427() + sy + 1 + pressDepth,
                if (enabled) if (hovered) BRASS_LIGHT else SILVER else DISABLED_EDGE)
            i += 2
        }

        if (kind == Kind.WEAVE) {
            drawSpindle(graphics, ticks, hovered, pressDepth)
        }
        drawLabel(graphics, hovered, pressDepth)
    }

    private fun drawSpindle(graphics: class_332, ticks: Double, hovered: Boolean, pressDepth: Int) {
        val cx = method_46426() + field_22758 / 2
        // The bobbin covers y+8 to y+18 (plus pressDepth). On WEAVE the label anchor sits at
        // height-13 below it.
        val cy = method_46427() + 8 + pressDepth
        // Spool body — a tiny bobbin in shadow outline.
        graphics.method_25294(cx - 6, cy, cx + 7, cy + 10, SHADOW)
        graphics.method_25294(cx - 5, cy + 1, cx + 6, cy + 9, BRASS_DARK)
        graphics.method_25294(cx - 3, cy + 2, cx + 4, cy + 8, STEEL_DARK)
        // Wound thread — lit while hovered, otherwise blinking every five ticks.
        val pulseStep = ((ticks.toInt()) / 5) and 1
        val thread = if (hovered || pulseStep == 0) AMETHYST else BRASS
        graphics.method_25294(cx - 1, cy + 1, cx + 2, cy + 9, thread)
        graphics.method_25294(cx, cy + 2, cx + 1, cy + 8, AMETHYST_LIGHT)
        // Two mordant pads on either side.
        graphics.method_25294(cx - 7, cy + 3, cx - 4, cy + 7, STEEL)
        graphics.method_25294(cx + 5, cy + 3, cx + 8, cy + 7, STEEL)
    }

    private fun drawLabel(graphics: class_332, hovered: Boolean, pressDepth: Int) {
        val font = class_310.method_1551().field_1772
        val text = method_25369()
        val tw = font.method_27525(text).coerceAtLeast(1)
        // Shrink the label to fit the interior; Weave anchors it near the bottom, below the spindle.
        val padding = 5
        // The label must fit within width minus 10. Since tw was clamped to at least 1, empty text
        // gives a large fit, and the scale stays 1.
        val fit = (field_22758 - padding * 2).toFloat() / tw
        val scale = minOf(1f, fit)
        val anchorY = if (kind == Kind.WEAVE) {
            method_46427() + field_22759 - 13
        } else {
            // Other kinds centre an 8-pixel block vertically. Unlike the vertical offset in
            // TransplantButton, this one ignores scale.
            method_46427() + (field_22759 - 8) / 2
        }
        val color = when {
            // This reads the value written at the start of method_48579, so drawLabel relies on
            // being called after that assignment within the same render.
            !field_22763 -> DISABLED_TEXT
            hovered -> TEXT_HOVER
            else -> TEXT
        }

        graphics.method_51448().method_22903()
        // The origin moves to the horizontal centre and to the anchor, then scales. Text drawn at
        // -tw/2 in scaled units ends up centred.
        graphics.method_51448().method_46416((method_46426() + field_22758 / 2).toFloat(), (anchorY + pressDepth).toFloat(), 0f)
        graphics.method_51448().method_22905(scale, scale, 1f)
        graphics.method_51439(font, text, -tw / 2, 0, color, false)
        graphics.method_51448().method_22909()
    }

    override fun method_47399(narration: class_6382) = method_37021(narration)

    private companion object {
        // Length of the pressed window in level ticks, added to the tick of the press.
        const val PRESS_TICKS = 4

        const val SHADOW = 0xFF040507.toInt()
        const val GUNMETAL = 0xFF202325.toInt()
        const val STEEL_DARK = 0xFF303334.toInt()
        const val STEEL = 0xFF5b5b58.toInt()
        const val SILVER = 0xFF88847b.toInt()
        const val BRASS_DARK = 0xFF6f451a.toInt()
        const val BRASS = 0xFF9d6928.toInt()
        const val BRASS_LIGHT = 0xFFc49348.toInt()
        const val BRASS_GLEAM = 0xFFe0bc72.toInt()
        const val AMETHYST = 0xFF74408d.toInt()
        const val AMETHYST_LIGHT = 0xFFb66bd1.toInt()

        const val DISABLED_EDGE = 0xFF363839.toInt()
        const val DISABLED_PLATE = 0xFF131516.toInt()
        const val DISABLED_TEXT = 0xFF55534f.toInt()

        const val TEXT = 0xFFbdb4a4.toInt()
        const val TEXT_HOVER = 0xFFe3d7c0.toInt()
    }
}
