package io.github.zallenex.hexlove.client.vivisector

import io.github.zallenex.hexlove.registry.HexloveSounds
import kotlin.math.sin
import net.minecraft.class_1109
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4264
import net.minecraft.class_6382
import net.minecraft.class_7919

/**
 * The button that starts the computation, drawn as a small machine: a row of progress lamps, a
 * brass shaft with a dial, and a plate carrying a nine-cell charge grid. The plate rises a pixel
 * under the cursor, sinks when pressed and bounces while automatic clicks are queued.
 */
class ComputationButton(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    private val canStartSupplier: () -> Boolean,
    private val remainingTicksSupplier: () -> Int,
    private val totalTicksSupplier: () -> Int,
    /** Queued automatic clicks. While any remain the button counts as busy, whatever the tick
     *  counts say. */
    private val automaticClicksSupplier: () -> Int,
    private val onStart: () -> Unit
) : class_4264(x, y, width, height, class_2561.method_43471("screen.hexlove.vivisector.calculate")) {

    /** Game time until which the plate is drawn pressed. */
    private var pressedUntil: Long = 0L

    init {
        method_47400(class_7919.method_47407(class_2561.method_43471("screen.hexlove.vivisector.calculate_tooltip")))
    }

    override fun method_25306() {
        // Reads the suppliers afresh, so a click is refused even if the last drawn frame still
        // showed the button live.
        if (!canStartSupplier() || busy()) return
        class_310.method_1551().method_1483().method_4873(
            class_1109.method_4757(
                HexloveSounds.VIVISECTOR_COMPUTE_START.value, 1.0f, 0.85f
            )
        )
        // With no world loaded the time counts as 0. The plate then stays sunk for 4 ticks of game
        // time.
        pressedUntil = (class_310.method_1551().field_1687?.method_8510() ?: 0L) + PRESS_FEEDBACK_TICKS
        onStart()
    }

    override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        val canStart = canStartSupplier()
        val remaining = remainingTicksSupplier().coerceAtLeast(0)
        val total = totalTicksSupplier().coerceAtLeast(0)
        val queued = automaticClicksSupplier().coerceAtLeast(0)
        // Both counts must be positive; a zero total never counts as calculating, however many
        // ticks remain.
        val calculating = remaining > 0 && total > 0
        val ratcheting = queued > 0
        val busy = calculating || ratcheting
        // Recomputed every frame, so hover and the live look follow the suppliers with no stored
        // state.
        field_22763 = canStart && !busy
        val hovered = field_22763 && method_25367()
        // The partial tick smooths every animation between game ticks.
        val gameTime = (class_310.method_1551().field_1687?.method_8510() ?: 0L).toDouble() + partialTick
        val pressed = gameTime < pressedUntil

        // The ratchet reads as the throw repeating: while automatic clicks are queued the plate
        // bounces in and out.
        val drawnDepth = when {
            // A 6-tick cycle: the plate sits 2 pixels down for the first 2 ticks of each cycle.
            // This overrides both the press and the hover.
            queued > 0 && gameTime.toInt() % 6 < 2 -> 2
            else -> if (pressed) 2 else if (hovered) -1 else 0
        }

        // Base: steel housing with machined shoulders, on a shadow.
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, SHADOW)
        graphics.method_25294(method_46426() + 1, method_46427() + 1, method_46426() + field_22758 - 1, method_46427() + field_22759 - 1, STEEL)
        graphics.method_25294(method_46426() + 2, method_46427() + 2, method_46426() + field_22758 - 2, method_46427() + field_22759 - 2, GUNMETAL)
        graphics.method_25294(method_46426() + 4, method_46427() + 4, method_46426() + field_22758 - 4, method_46427() + field_22759 - 4, IRON)
        graphics.method_25294(method_46426() + 2, method_46427() + 2, method_46426() + field_22758 - 2, method_46427() + 3, if (hovered) SILVER else STEEL_LIGHT)
        graphics.method_25294(method_46426() + 2, method_46427() + field_22759 - 3, method_46426() + field_22758 - 2, method_46427() + field_22759 - 2, SHADOW)
        if (hovered) {
            graphics.method_25294(method_46426() + 1, method_46427() + 1, method_46426() + field_22758 - 1, method_46427() + 2, BRASS_LIGHT)
            graphics.method_25294(method_46426() + 1, method_46427() + 2, method_46426() + 2, method_46427() + field_22759 - 2, SILVER)
            graphics.method_25294(method_46426() + field_22758 - 2, method_46427() + 2, method_46426() + field_22758 - 1, method_46427() + field_22759 - 2, BRASS_DARK)
            graphics.method_25294(method_46426() + 3, method_46427() + field_22759 - 2, method_46426() + field_22758 - 3, method_46427() + field_22759, SHADOW)
        }

        // Indicator lamps: three lights triggered by progress thresholds. They do not move with
        // the plate, so the readout stays legible through the throw.
        val progress = when {
            ratcheting -> 1.0
            // Example: 30 of 120 ticks remaining gives 0.75, and ceil(2.25) lights all three
            // lamps. Because of the ceiling, any progress at all lights the first lamp: 119 of 120
            // gives about 0.008, so one lamp.
            calculating -> 1.0 - remaining.toDouble() / total.coerceAtLeast(1)
            else -> 0.0
        }.coerceIn(0.0, 1.0)
        val lit = kotlin.math.ceil(progress * 3).toInt()
        for (i in 0 until 3) {
            // Lamps sit 6 pixels in, at a 9-pixel pitch: x + 6, x + 15, x + 24.
            val lx = method_46426() + 6 + i * 9
            graphics.method_25294(lx, method_46427() + 6, lx + 6, method_46427() + 12, SHADOW)
            graphics.method_25294(lx + 1, method_46427() + 7, lx + 5, method_46427() + 11, LAMP_DARK)
            if (i < lit) {
                // The lamp still filling during a computation glows brighter.
                val hot = if (i == lit - 1 && calculating) 0xFFB66BD1.toInt() else AMETHYST
                graphics.method_25294(lx + 2, method_46427() + 8, lx + 4, method_46427() + 10, hot)
                graphics.method_25294(lx + 2, method_46427() + 8, lx + 3, method_46427() + 9, AMETHYST_LIGHT)
            }
        }

        // The shaft: a brass-bushed bar, warmed while busy, with two steel collars. Drawn first,
        // so the dial rides over it.
        graphics.method_25294(method_46426() + 5, method_46427() + 17, method_46426() + 10, method_46427() + 39, SHADOW)
        graphics.method_25294(method_46426() + 6, method_46427() + 17, method_46426() + 9, method_46427() + 39, BRASS_DARK)
        graphics.method_25294(method_46426() + 7, method_46427() + 17, method_46426() + 8, method_46427() + 38, if (busy) BRASS_LIGHT else BRASS)
        // Collars at 21 and 34 pixels down, each 3 pixels tall and wider than the shaft.
        for (py in intArrayOf(method_46427() + 21, method_46427() + 34)) {
            graphics.method_25294(method_46426() + 4, py, method_46426() + 11, py + 3, STEEL_DARK)
            graphics.method_25294(method_46426() + 5, py, method_46426() + 10, py + 1, SILVER)
        }

        // Key: a geared disc beside the shaft. Its centre flickers while the machine is busy.
        drawDial(graphics, method_46426() + 22, method_46427() + 29, gameTime, busy, hovered)

        // Plate: the hinged upper cover. Its lower edge runs along a darker shoulder, so it is
        // obviously riding the body rather than floating.
        val plateY = method_46427() + 46 + drawnDepth
        // The lower edge shifts by the same depth, so the plate moves whole instead of stretching.
        graphics.method_25294(method_46426() + 5, plateY, method_46426() + field_22758 - 5, method_46427() + field_22759 - 6 + drawnDepth, SHADOW)
        graphics.method_25294(method_46426() + 6, plateY + 1, method_46426() + field_22758 - 6, method_46427() + field_22759 - 7 + drawnDepth, STEEL_DARK)
        graphics.method_25294(method_46426() + 8, plateY + 3, method_46426() + field_22758 - 8, method_46427() + field_22759 - 9 + drawnDepth, PLATE)
        if (hovered) {
            graphics.method_25294(method_46426() + 8, plateY + 3, method_46426() + field_22758 - 8, plateY + 4, BRASS_LIGHT)
            graphics.method_25294(method_46426() + 7, plateY + 4, method_46426() + 8, method_46427() + field_22759 - 10 + drawnDepth, SILVER)
            graphics.method_25294(method_46426() + field_22758 - 8, plateY + 4, method_46426() + field_22758 - 7, method_46427() + field_22759 - 10 + drawnDepth, BRASS_DARK)
            drawPressChevrons(graphics, plateY)
        }

        // Charge grid: nine brass cells. While busy the lit cell sweeps the grid; under the
        // cursor a slow shimmer shows the button is live without claiming it is busy.
        val activeCell = if (busy) (gameTime / 3.0).toInt() % 9 else -1
        for (cell in 0 until 9) {
            // A 3 × 3 grid of 2 × 2 cells, at a 6-pixel column pitch and a 5-pixel row pitch.
            val cx = method_46426() + 11 + (cell % 3) * 6
            val cy = plateY + 6 + (cell / 3) * 5
            val color = when {
                cell == activeCell -> AMETHYST_LIGHT
                // Every third cell shows amethyst, and the pattern shifts one cell every 3 ticks.
                hovered -> if ((cell + gameTime.toInt() / 3) % 3 == 0) AMETHYST else BRASS
                canStart -> BRASS_DARK
                else -> GRID_DARK
            }
            graphics.method_25294(cx, cy, cx + 2, cy + 2, color)
        }

        // Screw heads in the four corners.
        val screws = arrayOf(3 to 3, field_22758 - 6 to 3, 3 to field_22759 - 6, field_22758 - 6 to field_22759 - 6)
        for ((rx, ry) in screws) {
            graphics.method_25294(method_46426() + rx, method_46427() + ry, method_46426() + rx + 3, method_46427() + ry + 3, SHADOW)
            graphics.method_25294(method_46426() + rx, method_46427() + ry, method_46426() + rx + 1, method_46427() + ry + 1, if (hovered) BRASS_LIGHT else SILVER)
        }
    }

    /** Inward chevrons on both sides of the plate, pointing at the point of application. */
    private fun drawPressChevrons(graphics: class_332, plateY: Int) {
        val mid = plateY + 14
        for (i in 0 until 3) {
            // Columns are 1, 3 and 5 pixels tall, centred on mid, stepping one pixel inward each.
            graphics.method_25294(method_46426() + 4 + i, mid - i, method_46426() + 5 + i, mid + i + 1, BRASS_LIGHT)
            graphics.method_25294(method_46426() + field_22758 - 5 - i, mid - i, method_46426() + field_22758 - 4 - i, mid + i + 1, BRASS_LIGHT)
        }
    }

    /** The key: a disc with the gear motif -- eight teeth, two rings, a hub -- in brass and steel. */
    private fun drawDial(graphics: class_332, cx: Int, cy: Int, gameTime: Double, busy: Boolean, hovered: Boolean) {
        // sin(t × 0.42) has a period of about 15 ticks, so the hub turns amethyst for roughly half
        // of every 15 ticks.
        val turning = busy && sin(gameTime * 0.42) > 0.0

        val pairs = arrayOf(-6 to -2, 5 to -2, -2 to -6, -2 to 5, -5 to -5, 4 to -5, -5 to 4, 4 to 4)
        for ((dx, dy) in pairs) {
            // Teeth are drawn before the disc so the disc covers their inner parts and only the
            // tips show.
            graphics.method_25294(cx + dx, cy + dy, cx + dx + 3, cy + dy + 3, if (hovered) BRASS else BRASS_DARK)
        }
        graphics.method_25294(cx - 5, cy - 5, cx + 6, cy + 6, SHADOW)
        graphics.method_25294(cx - 4, cy - 4, cx + 5, cy + 5, BRASS)
        graphics.method_25294(cx - 2, cy - 2, cx + 3, cy + 3, STEEL_DARK)
        graphics.method_25294(cx - 1, cy - 1, cx + 2, cy + 2, if (turning) AMETHYST else IRON)
        graphics.method_25294(cx, cy, cx + 1, cy + 1, if (busy) AMETHYST_LIGHT else SILVER)
    }

    /**
     * Counts any positive remaining count as busy, even with a zero total, and reads the raw
     * values uncoerced.
     */
    private fun busy(): Boolean =
        remainingTicksSupplier() > 0 || automaticClicksSupplier() > 0

    override fun method_47399(output: class_6382) {
        method_37021(output)
    }

    private companion object {
        const val PRESS_FEEDBACK_TICKS = 4

        // Modal palette: steel housings, warm brass, amethyst runes.
        const val SHADOW = 0xFF050607.toInt()
        const val IRON = 0xFF0A0C0D.toInt()
        const val GUNMETAL = 0xFF1B1E20.toInt()
        const val STEEL_DARK = 0xFF292C2D.toInt()
        const val STEEL = 0xFF555756.toInt()
        const val STEEL_LIGHT = 0xFF77756F.toInt()
        const val SILVER = 0xFF85827B.toInt()
        const val BRASS_DARK = 0xFF563719.toInt()
        const val BRASS = 0xFF95662D.toInt()
        const val BRASS_LIGHT = 0xFFC28B42.toInt()
        const val AMETHYST = 0xFF713E8B.toInt()
        const val AMETHYST_LIGHT = 0xFFCA85DF.toInt()
        const val LAMP_DARK = 0xFF201526.toInt()
        const val PLATE = 0xFF151718.toInt()
        const val GRID_DARK = 0xFF393836.toInt()
    }
}
