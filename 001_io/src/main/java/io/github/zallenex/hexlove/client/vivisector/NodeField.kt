package io.github.zallenex.hexlove.client.vivisector

import io.github.zallenex.hexlove.soul.TouchShape
import net.minecraft.class_332
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Draws the node grid: every taut or slack node, the cords running between
 * them and out to the panel edges, jammed nodes, the hover preview and the
 * expanding pulses. It also resolves mouse positions to cells.
 *
 * Each press appends pulses that expand and fade, so repeated presses stack
 * visually. The grid state itself is always passed in; the only thing this
 * class keeps is the list of live pulses.
 */
class NodeField(
    val panelX: Int,
    val panelY: Int,
    val panelWidth: Int,
    val panelHeight: Int,
) {
    private companion object {
        /** Free space around the grid. */
        const val GRID_PADDING = 6

        /** ticks a render pulse lives from spawn to fade. */
        const val PULSE_LIFETIME = 14.0

        const val MAX_PULSES = 40

        // Palette. Done as ints (alpha-inclusive) so colours can be faded.
        const val NODE_TAUT = 0xFFC7B8A0.toInt() // body of a taut node
        const val NODE_LOOSE = 0xFF342D28.toInt() // body of a slack node
        const val NODE_JAMMED = 0xFF2B2D2E.toInt() // body of a jammed node
        const val NODE_RIM_TAUT = 0xFF551B1D.toInt() // outer ring of a taut node
        const val NODE_RIM_LOOSE = 0xFF171819.toInt() // outer ring of a slack node
        const val NODE_RIM_JAMMED = 0xFF111314.toInt() // outer ring of a jammed node
        const val NODE_BEVEL_TAUT = 0xFFEEE1CA.toInt() // small highlight just above the centre
        const val NODE_BEVEL_LOOSE = 0xFF49433B.toInt()
        const val NODE_BEVEL_JAMMED = 0xFF6B6964.toInt()
        const val NODE_BRASS = 0xFF9A692C.toInt() // brass stud in the centre of every node
        const val NODE_SPARKLE = 0xFFF1E8D8.toInt() // twinkle on a taut node
        const val NODE_AMETHYST = 0xFFB66BD1.toInt() // purple twinkle on some taut nodes
        const val NODE_JAMMED_STUD = 0xFF85827B.toInt() // cross drawn over a jammed node
        const val VINE = 0xFFD2C3A8.toInt() // lit cord
        const val VINE_LIGHT = 0xFFF0E2C9.toInt() // highlight flecks on a lit cord
        const val VINE_DORMANT = 0xFF39342F.toInt() // unlit cord
        const val VINE_BINDING = 0xFF641C21.toInt() // dark flecks beside a lit cord
        const val VINE_SHADOW = 0xFF08090A.toInt() // shadow under every cord
        const val VINE_AMETHYST = 0xFF9855B4.toInt() // purple dot midway along some lit cords

        const val PREVIEW_HALO = 0x409A692C // underlight around a previewed cell
        const val PREVIEW_INK = 0x304C3A24 // faint tint across a previewed cell

        const val PULSE_GLOW = 0xFFC7B8A0.toInt() // expanding ring
        const val PULSE_SPARK = 0xFFE9D7B8.toInt() // star points
        const val PULSE_CENTRE = 0xFFC28B42.toInt() // core of the pressed cell

        const val HALO = 0xFF4C2527.toInt() // very faint underlight on the whole grid
    }

    /** One expanding pulse on a cell touched by a press. */
    private data class Pulse(val cx: Int, val cy: Int, val startTick: Double, val primary: Boolean)

    private val pulses = ArrayList<Pulse>()

    /** Resolve a cursor position to a grid cell, or null if it is not over one. */
    fun cellAt(mouseX: Double, mouseY: Double, gridSize: Int): Pair<Int, Int>? {
        /**
         * Without this guard, cellSize would divide by zero.
         */
        if (gridSize < 1) return null
        val step = cellSize(gridSize)
        val ox = cellStartX(gridSize, step)
        val oy = cellStartY(gridSize, step)
        val mx = mouseX - ox
        val my = mouseY - oy
        val gap = 1
        val cellPx = step - gap
        for (cy in 0 until gridSize) for (cx in 0 until gridSize) {
            val px = cx * step
            val py = cy * step
            // Both ends are inclusive over step - 1 pixels, which leaves a fractional gap between
            // cells. With step 10, cell 0 spans 0..9 and cell 1 spans 10..19, so 9.5 hits no cell.
            if (mx in px.toDouble()..(px + cellPx).toDouble() &&
                my in py.toDouble()..(py + cellPx).toDouble()
            ) return cx to cy
        }
        return null
    }

    /**
     * Spawn pulses for one confirmed press, one per touched cell. The pressed
     * cell is marked as primary; jammed cells ([jammedBits]) are never lit.
     */
    fun pulse(cx: Int, cy: Int, touchShape: TouchShape, gridSize: Int, jammedBits: Long, seed: Long, nowTicks: Double) {
        val touched = io.github.zallenex.hexlove.soul.NodeTouch.cellsTouched(touchShape, cx, cy, gridSize, seed)
        for (bit in touched) {
            // Jammed cells get no pulse at all.
            if ((bit and jammedBits) != 0L) continue
            val idx = java.lang.Long.numberOfTrailingZeros(bit)
            // The bit index is read back as row-major with 7 cells per row, so bit 9 becomes cell
            // (2, 1).
            val px = idx % 7
            val py = idx / 7
            // If the touch shape leaves out the pressed cell, or that cell is jammed, no primary
            // pulse is spawned.
            pulses += Pulse(px, py, nowTicks, primary = (px == cx && py == cy))
        }
        // Keeps only the newest MAX_PULSES entries by dropping from the front. For example, 45
        // pulses become the last 40.
        if (pulses.size > MAX_PULSES) pulses.subList(0, pulses.size - MAX_PULSES).clear()
    }

    /**
     * Render the grid for one frame.
     *
     * @param ticks    interpolated, continuous tick clock
     * @param hoverCell the cell under the cursor (or null)
     */
    fun render(
        graphics: class_332,
        gridSize: Int,
        gridBits: Long,
        jammedBits: Long,
        touchShape: TouchShape,
        hoverCell: Pair<Int, Int>?,
        seed: Long,
        ticks: Double,
    ) {
        // gridSize must be at least 1, because cellSize divides by it.
        val step = cellSize(gridSize)
        val ox = cellStartX(gridSize, step)
        val oy = cellStartY(gridSize, step)

        // Faint breathing underlight behind the whole grid.
        val pulse = (sin(ticks * 0.06) + 1.0) * 0.5
        // The halo alpha swings between 0x12 and 0x24.
        val haloStrength = 0x12 + (pulse * 0x12).toInt()
        val halo = withAlpha(HALO, haloStrength)
        graphics.method_25294(panelX + 3, panelY + 3, panelX + panelWidth - 3, panelY + panelHeight - 3, halo)

        // Cords between the nodes and out to the panel edges.
        drawVines(graphics, gridSize, step, ox, oy, gridBits, jammedBits, ticks)

        // Hover preview — every non-jammed cell the press would touch gets an
        // underlight and a soft ink wash, so the player sees the full reach first.
        val previewBits = if (hoverCell != null) {
            io.github.zallenex.hexlove.soul.NodeTouch.cellsTouched(touchShape, hoverCell.first, hoverCell.second, gridSize, seed)
        } else emptySet()

        // Nodes are drawn after the cords so their bodies cover the cord joints. Pulses come after
        // both and sit on top.
        for (cy in 0 until gridSize) {
            for (cx in 0 until gridSize) {
                val px = ox + cx * step
                val py = oy + cy * step
                val bit = io.github.zallenex.hexlove.soul.NodeTouch.cellIndex(cx, cy)
                // Infix `and` binds tighter than `!=`, so this reads as (gridBits and bit) != 0L.
                val tense = gridBits and bit != 0L
                val owned = jammedBits and bit != 0L
                val preview = bit in previewBits

                if (preview && !owned) {
                    // Faint underlight just outside the cell, then a soft ink wash over it.
                    graphics.method_25294(px - 2, py - 2, px + step + 1, py + step + 1, PREVIEW_HALO)
                    graphics.method_25294(px - 1, py - 1, px + step, py + step, PREVIEW_INK)
                }
                // Offsetting the phase by (cx + cy) makes the twinkle roll diagonally across the
                // grid instead of blinking in unison.
                drawNode(graphics, cx, cy, px, py, step, tense, owned, ticks + (cx + cy) * 0.7)
            }
        }

        // Render the waves; prune the spent ones in place.
        val alive = ArrayList<Pulse>(pulses.size)
        for (pdx in pulses) {
            val age = ticks - pdx.startTick
            // Pulses older than PULSE_LIFETIME are dropped, and so are pulses stamped later than
            // this frame's ticks (negative age). Neither kind is drawn or kept.
            if (age !in 0.0..PULSE_LIFETIME) continue
            drawPulse(graphics, pdx, age, step, ox, oy)
            alive += pdx
        }
        // The list is rebuilt from the survivors rather than edited while it is being iterated.
        pulses.clear()
        pulses.addAll(alive)
    }

    private fun drawNode(
        graphics: class_332,
        cx: Int,
        cy: Int,
        px: Int,
        py: Int,
        step: Int,
        tense: Boolean,
        owned: Boolean,
        ticks: Double,
    ) {
        val centreX = px + step / 2
        val centreY = py + step / 2

        // Jammed wins over taut. The early return also skips the twinkle.
        if (owned) {
            // A jammed node reads as a dark square crossed by an X.
            graphics.method_25294(centreX - 4, centreY - 4, centreX + 4, centreY + 4, NODE_RIM_JAMMED)
            graphics.method_25294(centreX - 3, centreY - 3, centreX + 3, centreY + 3, NODE_JAMMED)
            // Each diagonal is 4 pixels, from -2 to 1, so the X sits a half pixel up and left of
            // centre.
            for (i in -2..1) {
                graphics.method_25294(centreX + i, centreY + i, centreX + i + 1, centreY + i + 1, NODE_JAMMED_STUD) // \
                graphics.method_25294(centreX + i, centreY - i, centreX + i + 1, centreY - i + 1, NODE_JAMMED_STUD) // /
            }
            return
        }

        // A plus-shaped rim, the body, a brass stud in the centre and a small
        // highlight just above it.
        val rim = if (tense) NODE_RIM_TAUT else NODE_RIM_LOOSE
        val body = if (tense) NODE_TAUT else NODE_LOOSE
        graphics.method_25294(centreX - 3, centreY - 1, centreX + 4, centreY + 2, rim)
        graphics.method_25294(centreX - 1, centreY - 3, centreX + 2, centreY + 4, rim)
        graphics.method_25294(centreX - 2, centreY - 2, centreX + 3, centreY + 3, body)
        graphics.method_25294(centreX - 1, centreY - 1, centreX + 2, centreY + 2, NODE_BRASS)
        graphics.method_25294(centreX - 1, centreY - 2, centreX + 1, centreY - 1, if (tense) NODE_BEVEL_TAUT else NODE_BEVEL_LOOSE)

        // A taut node twinkles — a single centre pixel pulsing in brightness.
        if (tense) {
            val heartbeat = (sin(ticks * 0.12) + 1.0) * 0.5
            // The twinkle alpha ranges from 0x69 to 0xC3.
            val alpha = (0x69 + heartbeat * 0x5A).toInt().coerceIn(0, 0xFF)
            // Cells where (3cx + 5cy) % 4 == 0 get the purple twinkle, for example (0,0), (4,0)
            // and (1,1).
            val spark = withAlpha(if ((cx * 3 + cy * 5) % 4 == 0) NODE_AMETHYST else NODE_SPARKLE, alpha)
            graphics.method_25294(centreX, centreY, centreX + 1, centreY + 1, spark)
        }
    }

    /**
     * Draw the cords linking each node to its right and lower neighbours, and
     * the outermost nodes to the panel edges. A cord between two nodes is lit
     * only when both are taut and not jammed; lit cords get highlight flecks.
     */
    private fun drawVines(
        graphics: class_332,
        gridSize: Int,
        step: Int,
        ox: Int,
        oy: Int,
        gridBits: Long,
        jammedBits: Long,
        ticks: Double,
    ) {
        val half = step / 2
        // Cords on all four sides stop 5 px inside the panel border.
        val xLeft = panelX + GRID_PADDING - 1
        val xRight = panelX + panelWidth - GRID_PADDING + 1
        val yTop = panelY + 5
        val yBot = panelY + panelHeight - 5

        graphics.method_51741 {
            for (cy in 0 until gridSize) for (cx in 0 until gridSize) {
                val bit = io.github.zallenex.hexlove.soul.NodeTouch.cellIndex(cx, cy)
                // Only taut, unjammed nodes light their cords.
                val live = gridBits and bit != 0L && jammedBits and bit == 0L
                val centreX = ox + cx * step + half
                val centreY = oy + cy * step + half

                // Edge cords out to the panel border.
                if (cx == 0) drawHorizontalCord(graphics, xLeft, centreX, centreY, live, cx + cy)
                if (cx == gridSize - 1) drawHorizontalCord(graphics, centreX, xRight, centreY, live, cx + cy)
                if (cy == 0) drawVerticalCord(graphics, yTop, centreY, centreX, live, cx + cy)
                if (cy == gridSize - 1) drawVerticalCord(graphics, centreY, yBot, centreX, live, cx + cy)

                // Bridges to the right and lower neighbours.
                if (cx + 1 < gridSize) {
                    val rightBit = io.github.zallenex.hexlove.soul.NodeTouch.cellIndex(cx + 1, cy)
                    val rightLive = gridBits and rightBit != 0L && jammedBits and rightBit == 0L
                    // Each node only bridges right and down, so every shared segment is drawn
                    // exactly once. It is lit only when both ends are live.
                    drawHorizontalCord(graphics, centreX, centreX + step, centreY, live && rightLive, cx + cy)
                }
                if (cy + 1 < gridSize) {
                    val downBit = io.github.zallenex.hexlove.soul.NodeTouch.cellIndex(cx, cy + 1)
                    val downLive = gridBits and downBit != 0L && jammedBits and downBit == 0L
                    drawVerticalCord(graphics, centreY, centreY + step, centreX, live && downLive, cx + cy)
                }
            }
        }
    }

    private fun drawHorizontalCord(graphics: class_332, x0: Int, x1: Int, y: Int, active: Boolean, phase: Int) {
        // An empty or reversed span draws nothing. This happens when a node centre lies at or
        // beyond the panel edge.
        if (x1 <= x0) return
        graphics.method_25294(x0, y - 1, x1, y + 2, VINE_SHADOW)
        graphics.method_25294(x0, y, x1, y + 1, if (active) VINE else VINE_DORMANT)
        if (!active) return
        // Flecks every four pixels, offset by the phase so neighbours alternate.
        for (x in (x0 + (phase and 1) until x1) step 4) {
            graphics.method_25294(x, y - 1, min(x + 2, x1), y, VINE_LIGHT)
            graphics.method_25294(x + 1, y + 1, min(x + 3, x1), y + 2, VINE_BINDING)
        }
        // Horizontal cords take the purple dot at phase % 4 == 0 and vertical ones at phase % 4 ==
        // 1, so one node's two cords never both get it.
        if (phase % 4 == 0) {
            graphics.method_25294((x0 + x1) / 2, y, (x0 + x1) / 2 + 1, y + 1, VINE_AMETHYST)
        }
    }

    private fun drawVerticalCord(graphics: class_332, y0: Int, y1: Int, x: Int, active: Boolean, phase: Int) {
        if (y1 <= y0) return
        graphics.method_25294(x - 1, y0, x + 2, y1, VINE_SHADOW)
        graphics.method_25294(x, y0, x + 1, y1, if (active) VINE else VINE_DORMANT)
        if (!active) return
        for (y in (y0 + (phase and 1) until y1) step 4) {
            graphics.method_25294(x - 1, y, x, min(y + 2, y1), VINE_LIGHT)
            graphics.method_25294(x + 1, y + 1, x + 2, min(y + 3, y1), VINE_BINDING)
        }
        if (phase % 4 == 1) {
            graphics.method_25294(x, (y0 + y1) / 2, x + 1, (y0 + y1) / 2 + 1, VINE_AMETHYST)
        }
    }

    /** Draw one expanding ring + a star-burst; the pressed cell also gets a bright core early on. */
    private fun drawPulse(
        graphics: class_332,
        pulse: Pulse,
        age: Double,
        step: Int,
        ox: Int,
        oy: Int,
    ) {
        val t = (age / PULSE_LIFETIME).coerceIn(0.0, 1.0)
        // The fade is quadratic, so at t = 0.5 it is already down to 0.25.
        val fade = (1.0 - t) * (1.0 - t)
        val body = step - 2

        val px = ox + pulse.cx * step
        val py = oy + pulse.cy * step

        // A ring that swells outward as it fades.
        val ringAlpha = (fade * 0xDC).toInt().coerceIn(0, 0xFF)
        if (ringAlpha > 0) {
            val ringColor = withAlpha(PULSE_GLOW, ringAlpha)
            // The ring grows by 0 to 4 px over its lifetime.
            val expand = (t * 4).toInt()
            graphics.method_25294(px - 2 - expand, py - 2 - expand, px + body + 2 + expand, py + body + 2 + expand, ringColor)
        }

        // A ring of star-points fanning outward.
        val reach = t * 6.0
        val sparkAlpha = (fade * 0xFF).toInt().coerceIn(0, 0xFF)
        // At age 0 the reach is 0, so no star points are drawn on the spawn frame.
        if (sparkAlpha > 0 && reach > 0) {
            val spark = withAlpha(PULSE_SPARK, sparkAlpha)
            val cx0 = px + body / 2
            val cy0 = py + body / 2
            val count = 6
            for (i in 0 until count) {
                // The per-cell angle offset keeps neighbouring bursts from lining up.
                val ang = (2 * Math.PI * i / count) + (pulse.cx * 0.7 + pulse.cy * 1.3)
                val sx = (cx0 + cos(ang) * reach).toInt()
                val sy = (cy0 + sin(ang) * reach).toInt()
                graphics.method_25294(sx, sy, sx + 1, sy + 1, spark)
            }
        }

        // The pressed cell itself gets a bright core for the first third of the pulse.
        if (pulse.primary && t < 0.35) {
            val runeAlpha = (fade * 0xFF).toInt().coerceIn(0, 0xFF)
            val rune = withAlpha(PULSE_CENTRE, runeAlpha)
            val centreX = px + body / 2
            val centreY = py + body / 2
            graphics.method_25294(centreX - 1, centreY - 1, centreX + 2, centreY + 2, rune)
        }
    }

    /**
     * The floor of 6 keeps nodes drawable on small panels, but the grid can then spill past the
     * panel. For example, a 100x80 panel with 7 cells gives (80 - 12) / 7 = 9.
     */
    private fun cellSize(gridSize: Int): Int = max(6, (min(panelWidth, panelHeight) - GRID_PADDING * 2) / gridSize)

    /**
     * The grid is centred, and an odd remainder rounds toward the left or top. For example, width
     * 100 with step 9 and 7 cells gives an offset of (100 - 63) / 2 = 18.
     */
    private fun cellStartX(gridSize: Int, step: Int): Int = panelX + (panelWidth - step * gridSize) / 2

    private fun cellStartY(gridSize: Int, step: Int): Int = panelY + (panelHeight - step * gridSize) / 2

    /**
     * Replaces the top byte with the clamped alpha and keeps the RGB.
     */
    private fun withAlpha(colour: Int, alpha: Int): Int = (colour and 0x00FFFFFF) or (alpha.coerceIn(0, 0xFF) shl 24)
}
