/*
 * Draws a menu screen over a fixed 256x218 texture, with animated decoration for the first eight
 * menu slots, which hold spells. Each frame, method_2389 turns the level's game time (or a local
 * tick counter) into a fractional tick value. drawStoredMagic uses that value to draw either an
 * empty-jar hint or a pulsing cradle for each slot. Occupied slots also send a dot trail along a
 * fixed bent path to a central buckle crystal, which blends through the colours of every loaded
 * spell. Hover brackets and an empty-slot tooltip are drawn after the base render so they sit on
 * top, and every colour is built with the private RGB and alpha helpers at the bottom.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.menu.SpellBeltMenu
import io.github.zallenex.hexlove.soul.SoulThreadColours
import io.github.zallenex.hexlove.spell.Spell
import net.minecraft.class_1661
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_465
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sin

class SpellBeltScreen(
    menu: SpellBeltMenu,
    inventory: class_1661,
    title: class_2561,
) : class_465<SpellBeltMenu>(menu, inventory, title) {
    init {
        // The first two values match the 256x218 region that method_2389 blits, so the texture
        // fills the screen's area exactly.
        field_2792 = 256
        field_2779 = 218
        field_25269 = 47
        field_25270 = 118
        field_25267 = 0
        field_25268 = 0
    }

    /**
     * Counts calls to method_37432; it is the clock when no level is loaded, and it always drives
     * the crown blink in drawOccupiedCradle.
     */
    private var screenTicks = 0

    override fun method_37432() {
        super.method_37432()
        screenTicks++
    }

    override fun method_2389(graphics: class_332, partialTick: Float, mouseX: Int, mouseY: Int) {
        graphics.method_25290(GUI_TEXTURE, field_2776, field_2800, 0f, 0f, field_2792, field_2779, 256, 218)
        // Falls back to the screen's own tick counter when no level is loaded.
        val ticks = (field_22787?.field_1687?.method_8510() ?: screenTicks.toLong()).toDouble() + partialTick
        drawStoredMagic(graphics, ticks)
    }

    override fun method_2388(graphics: class_332, mouseX: Int, mouseY: Int) = Unit

    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics)
        super.method_25394(graphics, mouseX, mouseY, partialTick)
        drawHoverBrackets(graphics)
        method_2380(graphics, mouseX, mouseY)
        drawEmptyCradleTooltip(graphics, mouseX, mouseY)
    }

    /**
     * Only the first eight slots are examined. Each occupied slot's colour is appended in slot
     * order, so if slots 0 and 5 hold spells, the crystal cycles between exactly those two
     * colours.
     */
    private fun drawStoredMagic(graphics: class_332, ticks: Double) {
        val colours = ArrayList<Int>(8)
        repeat(8) { slotIndex ->
            val position = SpellBeltMenu.SPELL_SLOT_POSITIONS[slotIndex]
            val stack = field_2797.field_7761[slotIndex].method_7677()
            val accent = spellColour(stack)
            if (accent == null) {
                drawGhostJar(graphics, position.first, position.second)
            } else {
                colours += accent
                drawOccupiedCradle(graphics, position.first, position.second, accent, ticks, slotIndex)
                drawConduitPulse(graphics, slotIndex, accent, ticks)
            }
        }
        drawBuckleCrystal(graphics, colours, ticks)
    }

    /**
     * All rectangles are offsets inside the slot's 16x16 area, drawn in one faint grey at alpha 36
     * with a slightly stronger glint at 58.
     */
    private fun drawGhostJar(graphics: class_332, slotX: Int, slotY: Int) {
        val x = field_2776 + slotX
        val y = field_2800 + slotY
        val outline = withAlpha(GHOST_GLASS, 36)
        val glint = withAlpha(GHOST_GLASS, 58)
        graphics.method_25294(x + 6, y + 3, x + 10, y + 5, outline)
        graphics.method_25294(x + 4, y + 5, x + 12, y + 6, outline)
        graphics.method_25294(x + 3, y + 6, x + 4, y + 13, outline)
        graphics.method_25294(x + 12, y + 6, x + 13, y + 13, outline)
        graphics.method_25294(x + 4, y + 13, x + 12, y + 14, outline)
        graphics.method_25294(x + 5, y + 7, x + 6, y + 11, glint)
    }

    private fun drawOccupiedCradle(
        graphics: class_332,
        slotX: Int,
        slotY: Int,
        colour: Int,
        ticks: Double,
        slotIndex: Int,
    ) {
        val x = field_2776 + slotX
        val y = field_2800 + slotY
        // breath runs from 0 to 1. The 0.91 phase step per slot keeps neighbouring cradles out of
        // sync, and breath drives aura alpha from 30 to 65 and the ivory mix from 0.32 to 0.50.
        val breath = (sin(ticks * 0.16 + slotIndex * 0.91) + 1.0) * 0.5
        val aura = withAlpha(colour, (30 + breath * 35).roundToInt())
        val bright = mixRgb(colour, IVORY, 0.32 + breath * 0.18)

        // Four short ticks just outside the corners of the 16x16 slot.
        graphics.method_25294(x - 3, y - 3, x + 3, y - 2, aura)
        graphics.method_25294(x + 13, y - 3, x + 19, y - 2, aura)
        graphics.method_25294(x - 3, y + 17, x + 3, y + 18, aura)
        graphics.method_25294(x + 13, y + 17, x + 19, y + 18, aura)

        graphics.method_25294(x - 4, y + 6, x - 3, y + 12, withAlpha(colour, 105))
        graphics.method_25294(x + 19, y + 6, x + 20, y + 12, withAlpha(colour, 88))

        // Bobs the crown pixel between y-8 and y-7, switching every 7 screen ticks; slot 0 sits at
        // y-8 for ticks 0 to 6 and y-7 for 7 to 13, and the slotIndex*3 offset staggers the slots.
        val crownY = y - 8 + (((screenTicks + slotIndex * 3) / 7) and 1)
        graphics.method_25294(x + 8, crownY, x + 9, crownY + 1, bright)
    }

    private fun drawConduitPulse(graphics: class_332, slotIndex: Int, colour: Int, ticks: Double) {
        val points = conduitPoints(slotIndex)
        if (points.isEmpty()) return
        // The head moves about 1.35 path points per tick, and each slot starts 9 points further
        // along; floorMod keeps the index inside the path when it wraps.
        val head = Math.floorMod((ticks * 1.35).toInt() + slotIndex * 9, points.size)
        // Draws a 10-pixel trail behind the head whose alpha drops by 14 per step, from 175 down
        // to 49 for tail 9; the two leading pixels are lightened toward ivory.
        repeat(10) { tail ->
            val position = points[Math.floorMod(head - tail, points.size)]
            val alpha = (175 - tail * 14).coerceAtLeast(28)
            val core = if (tail < 2) mixRgb(colour, IVORY, 0.46) else colour
            graphics.method_25294(
                field_2776 + position.first,
                field_2800 + position.second,
                field_2776 + position.first + 1,
                field_2800 + position.second + 1,
                withAlpha(core, alpha),
            )
        }
    }

    /**
     * The path drops from 8 px right of and 22 px below the slot to an elbow row, steps 6 px
     * toward the middle, then runs straight to the buckle. Slots 3 and 4 turn at y 91 and slots 0
     * and 7 at y 97, so the outer conduits turn lower.
     */
    private fun conduitPoints(slotIndex: Int): List<Pair<Int, Int>> {
        val slot = SpellBeltMenu.SPELL_SLOT_POSITIONS[slotIndex]
        val start = slot.first + 8 to slot.second + 22
        val distanceFromCentre = minOf(abs(slotIndex - 3), abs(slotIndex - 4))
        val elbowY = 91 + distanceFromCentre * 2
        val inward = if (slotIndex < 4) 6 else -6
        return joinSegments(
            start,
            start.first to elbowY,
            (start.first + inward) to elbowY,
            BUCKLE_CONDUIT_TARGET,
        )
    }

    /**
     * Joins n anchors with n-1 rasterised lines, so passing fewer than two anchors yields an empty
     * list.
     */
    private fun joinSegments(vararg anchors: Pair<Int, Int>): List<Pair<Int, Int>> {
        val result = ArrayList<Pair<Int, Int>>()
        for (index in 0 until anchors.lastIndex) {
            val line = rasterLine(anchors[index], anchors[index + 1])
            // Drop the shared anchor so it isn't listed twice.
            if (result.isNotEmpty() && line.isNotEmpty()) {
                result.removeAt(result.lastIndex)
            }
            result.addAll(line)
        }
        return result
    }

    // Bresenham line between two points, both ends included.
    private fun rasterLine(start: Pair<Int, Int>, end: Pair<Int, Int>): List<Pair<Int, Int>> {
        var x = start.first
        var y = start.second
        val dx = abs(end.first - start.first)
        val sx = if (start.first < end.first) 1 else -1
        val dy = -abs(end.second - start.second)
        val sy = if (start.second < end.second) 1 else -1
        // dy is kept negative so error = dx + dy. Tracing (0,0) to (2,1) gives (0,0), then (1,1),
        // then (2,1): three points, which equals the preallocated max(dx, -dy) + 1.
        var error = dx + dy
        val points = ArrayList<Pair<Int, Int>>(maxOf(dx, -dy) + 1)

        while (true) {
            points += x to y
            if (x == end.first && y == end.second) break
            val doubled = error * 2
            if (doubled >= dy) {
                error += dy
                x += sx
            }
            if (doubled <= dx) {
                error += dx
                y += sy
            }
        }
        return points
    }

    /**
     * Fourteen rows, each 2*halfWidth+1 px wide, form a gem centred at x 128 from y 78 to 91,
     * which contains the conduit target (128, 89). Rows 0, 4, 8 and 12 are light, rows 9 to 11 and
     * 13 are dark, and the rest use the base colour.
     */
    private fun drawBuckleCrystal(graphics: class_332, colours: List<Int>, ticks: Double) {
        val colour = cyclingColour(colours, ticks)
        val breath = (sin(ticks * 0.115) + 1.0) * 0.5
        val dark = mixRgb(colour, 0x120B18, 0.48)
        val light = mixRgb(colour, IVORY, 0.42 + breath * 0.18)
        val centreX = field_2776 + 128
        val startY = field_2800 + 78
        val rows = intArrayOf(4, 7, 9, 10, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1)

        for ((row, halfWidth) in rows.withIndex()) {
            val y = startY + row
            val rowColour = when {
                row % 4 == 0 -> light
                row > 8 -> dark
                else -> colour
            }
            graphics.method_25294(centreX - halfWidth, y, centreX + halfWidth + 1, y + 1, withAlpha(rowColour, 155))
        }
        // A bright vertical streak down the middle, an ivory glint at upper left and a dark fleck
        // at upper right.
        graphics.method_25294(centreX, startY + 2, centreX + 1, startY + 12, withAlpha(light, 220))
        graphics.method_25294(centreX - 5, startY + 2, centreX - 3, startY + 4, withAlpha(IVORY, 150))
        graphics.method_25294(centreX + 5, startY + 2, centreX + 7, startY + 4, withAlpha(dark, 180))
    }

    /**
     * With no colours it shows AMETHYST, and with one it shows that colour unchanged. Otherwise
     * each 30-tick span eases from one colour to the next and wraps around: with three colours at
     * tick 75, cycle is 2.5, so it is half way from colours[2] to colours[0].
     */
    private fun cyclingColour(colours: List<Int>, ticks: Double): Int {
        if (colours.isEmpty()) return AMETHYST
        if (colours.size == 1) return colours[0]
        val cycle = ticks / COLOUR_CYCLE_TICKS
        val first = Math.floorMod(kotlin.math.floor(cycle).toInt(), colours.size)
        val second = (first + 1) % colours.size
        val fraction = smoothstep(cycle - kotlin.math.floor(cycle))
        return mixRgb(colours[first], colours[second], fraction)
    }

    /**
     * Only the eight spell slots get brackets, in the spell's colour or BRASS if the slot is
     * empty. The 400 z translation is pushed and popped around the fills, so it affects only these
     * brackets.
     */
    private fun drawHoverBrackets(graphics: class_332) {
        val slot = field_2787 ?: return
        val index = field_2797.field_7761.indexOf(slot)
        if (index !in 0 until 8) return
        val position = SpellBeltMenu.SPELL_SLOT_POSITIONS[index]
        val colour = 0xFF000000.toInt() or (spellColour(slot.method_7677()) ?: BRASS)
        val x = field_2776 + position.first
        val y = field_2800 + position.second

        graphics.method_51448().method_22903()
        graphics.method_51448().method_22904(0.0, 0.0, 400.0)
        // Eight fills make an L-shaped bracket with 7 px arms at each corner, framing the 16x16
        // slot 3 px out.
        graphics.method_25294(x - 3, y - 3, x + 4, y - 2, colour)
        graphics.method_25294(x - 3, y - 3, x - 2, y + 4, colour)
        graphics.method_25294(x + 12, y - 3, x + 19, y - 2, colour)
        graphics.method_25294(x + 18, y - 3, x + 19, y + 4, colour)
        graphics.method_25294(x - 3, y + 17, x + 4, y + 18, colour)
        graphics.method_25294(x - 3, y + 12, x - 2, y + 18, colour)
        graphics.method_25294(x + 12, y + 17, x + 19, y + 18, colour)
        graphics.method_25294(x + 18, y + 12, x + 19, y + 18, colour)
        graphics.method_51448().method_22909()
    }

    private fun drawEmptyCradleTooltip(graphics: class_332, mouseX: Int, mouseY: Int) {
        val slot = field_2787 ?: return
        val index = field_2797.field_7761.indexOf(slot)
        // Shows the tooltip only over one of the eight spell slots, and only while method_7681 is
        // false for it.
        if (index !in 0 until 8 || slot.method_7681()) return
        graphics.method_51438(field_22793, class_2561.method_43471("screen.hexlove.spell_belt.empty_slot"), mouseX, mouseY)
    }

    /**
     * Returns null for an empty stack, which draws the ghost jar. A stack that Spell.of cannot
     * read still counts as occupied and gets AMETHYST.
     */
    private fun spellColour(stack: class_1799): Int? {
        if (stack.method_7960()) return null
        val spell = Spell.of(stack) ?: return AMETHYST
        return SoulThreadColours.filament(spell.core.donor, spell.core.integrity)
    }

    /**
     * Eases the blend: 0, 0.5 and 1 map to themselves, and values near either end change slowly.
     */
    private fun smoothstep(value: Double): Double = value * value * (3.0 - 2.0 * value)

    /**
     * The result has a zero alpha byte, so callers pass it through withAlpha before drawing.
     */
    private fun mixRgb(from: Int, to: Int, amount: Double): Int =
        mixRgbChannel(from, to, amount, 16) or
            mixRgbChannel(from, to, amount, 8) or
            mixRgbChannel(from, to, amount, 0)

    /**
     * Replaces the top byte with the clamped alpha; for example, 300 becomes 255.
     */
    private fun withAlpha(colour: Int, alpha: Int): Int =
        (colour and 0x00FFFFFF) or (alpha.coerceIn(0, 255) shl 24)

    /**
     * Linear blend of one 8-bit channel: 0x00 to 0xFF at amount 0.5 gives 127.5, which rounds to
     * 128.
     */
    private fun mixRgbChannel(from: Int, to: Int, amount: Double, shift: Int): Int {
        val start = from ushr shift and 0xFF
        val end = to ushr shift and 0xFF
        return (start + (end - start) * amount)
            .roundToInt()
            .coerceIn(0, 255) shl shift
    }

    private companion object {
        val GUI_TEXTURE: class_2960 = Hexlove.id("textures/gui/spell_belt.png")
        const val TEXTURE_WIDTH = 256
        const val TEXTURE_HEIGHT = 218
        /**
         * Screen-relative point where every conduit path ends, inside the buckle crystal.
         */
        val BUCKLE_CONDUIT_TARGET = 128 to 89
        /**
         * Ticks taken to blend from one stored colour to the next.
         */
        const val COLOUR_CYCLE_TICKS = 30.0

        const val AMETHYST = 0xA45AC8
        const val BRASS = 0xC49348
        const val IVORY = 0xF0E8DA
        const val GHOST_GLASS = 0xA9A1B3
    }
}
