/*
 * Draws an infuser panel in two visual variants, which `tier.discounted` selects. It paints a
 * background texture and then animated overlays: slot contact marks, capillary pulses, a central
 * mechanism, the flask contents, gauges, a reserve row and scaled text. `method_37432` compares
 * the menu's `flaskPermille` with its previous value. A rise starts an 18-step transfer countdown
 * and records which slots held items, and every draw pass then reads `transferTicks` and
 * `transferSourceMask`. `drawFlask` eases `shownFill` toward the real level, and gauges drawn
 * later in the same pass reuse it, so the call order in `method_2389` matters. Coordinates are
 * panel-local and are offset by `field_2776` and `field_2800` when drawn.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.item.InfuserTier
import io.github.zallenex.hexlove.menu.InfuserMenu
import net.minecraft.class_1661
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_465
import java.lang.Math.floorMod
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Keeps only animation state between calls. The slot contents, flask level and reserve count are
 * read from the menu (`field_2797`) on each tick or draw.
 */
class InfuserScreen(
    menu: InfuserMenu,
    inventory: class_1661,
    title: class_2561,
) : class_465<InfuserMenu>(menu, inventory, title) {

    private val tier = menu.tier
    /**
     * A negative value means no frame has drawn the flask yet. `drawFlask` then snaps to the
     * target, and `drawCentralMechanism` falls back to the raw ratio.
     */
    private var shownFill = -1.0f
    /**
     * Starts negative so that the first tick only records the level and never starts a transfer.
     */
    private var lastFlask = -1
    /**
     * Bit i is set when slot i held an item (`method_7681` true) on the previous tick. This lets a
     * transfer credit slots whose items were consumed by the same tick.
     */
    private var lastOccupiedMask = 0
    /**
     * Slot bits whose contact marks and capillaries animate while `transferTicks` is above zero.
     */
    private var transferSourceMask = 0
    /**
     * Counts down from `TRANSFER_DURATION`, one per `method_37432` call without a further rise.
     */
    private var transferTicks = 0

    /**
     * `field_25267`/`field_25268` place the title in `drawFittedTitle`, and
     * `field_25269`/`field_25270` place `field_29347` in `method_2388`. The second label sits 12
     * above the tier's `playerY`, and the height also varies by tier.
     */
    init {
        field_2792 = PANEL_WIDTH
        field_2779 = InfuserMenu.guiHeight(tier)
        field_25269 = 8
        field_25270 = InfuserMenu.playerY(tier) - 12
        field_25267 = 8
        field_25268 = 6
    }

    /**
     * Detects a transfer as any rise in `flaskPermille` since the previous call. For example, 400
     * to 550 with slots 0 and 2 filled last tick sets `transferTicks` to 18 and the mask to 0b101.
     * A rise on every call keeps resetting the countdown to 18. An unchanged or falling level only
     * decrements it.
     */
    override fun method_37432() {
        super.method_37432()
        val currentFlask = field_2797.flaskPermille
        val occupied = occupiedMask()
        // The `lastFlask >= 0` check skips the first call, when there is no previous level to
        // compare.
        if (lastFlask >= 0 && currentFlask > lastFlask) {
            transferTicks = TRANSFER_DURATION
            // Uses last tick's slots, because the items feeding the rise may already be gone. It
            // falls back to the current slots only when nothing was recorded.
            transferSourceMask = lastOccupiedMask.takeIf { it != 0 } ?: occupied
        } else if (transferTicks > 0) {
            transferTicks--
        }
        lastFlask = currentFlask
        lastOccupiedMask = occupied
    }

    /**
     * Builds a bitmask over the first `tier.slots` slots. A slot missing from `field_7761` counts
     * as empty through `getOrNull`. Example: items in slots 1 and 3 give 0b1010 = 10.
     */
    private fun occupiedMask(): Int {
        var mask = 0
        for (index in 0 until tier.slots) {
            if (field_2797.field_7761.getOrNull(index)?.method_7681() == true) mask = mask or (1 shl index)
        }
        return mask
    }

    /**
     * Copies a `field_2792` by `field_2779` region from the top-left of a 256×256 texture, then
     * stacks the overlays. Each later call paints over the earlier ones.
     */
    override fun method_2389(graphics: class_332, partialTick: Float, mouseX: Int, mouseY: Int) {
        graphics.method_25290(
            textureFor(tier),
            field_2776,
            field_2800,
            0.0f,
            0.0f,
            field_2792,
            field_2779,
            TEXTURE_SIZE,
            TEXTURE_SIZE,
        )
        // Uses a tick count plus the fractional `partialTick`, so motion is smooth between ticks.
        // It falls back to 0 when `field_22787` or `field_1687` is null.
        val animationTick = (field_22787?.field_1687?.method_8510() ?: 0L) + partialTick.toDouble()
        drawSlotResponses(graphics, animationTick)
        drawCapillaries(graphics, animationTick)
        drawCentralMechanism(graphics, animationTick)
        drawFlask(graphics, animationTick)
        drawAuxiliaryGauges(graphics, animationTick)
        drawReserve(graphics, animationTick)
    }

    /**
     * The slot index here is both the position in `slotPositions` and the bit in the masks. Empty
     * slots draw nothing unless they are a transfer source.
     */
    private fun drawSlotResponses(graphics: class_332, tick: Double) {
        InfuserMenu.slotPositions(tier).forEachIndexed { index, (localX, localY) ->
            val occupied = field_2797.field_7761.getOrNull(index)?.method_7681() == true
            val transferring = transferTicks > 0 && (transferSourceMask and (1 shl index)) != 0
            if (!occupied && !transferring) return@forEachIndexed
            // Toggles every 2 ticks, offset by the slot index so that neighbouring slots
            // alternate. Example: tick 6, index 1 gives 3 + 1 = 4, which is even, so it flickers
            // on.
            val flicker = ((tick.toInt() / 2 + index) and 1) == 0
            val primary = when {
                transferring && flicker -> TRANSFER_CORE
                tier.discounted -> CRYSTAL_CONTACT
                else -> BRASS_CONTACT
            }
            val x = field_2776 + localX
            val y = field_2800 + localY
            // Two short bars mark the top-left and bottom-right corners, one pixel outside the
            // slot.
            graphics.method_25294(x - 2, y - 2, x + 3, y - 1, primary)
            graphics.method_25294(x + 13, y + 16, x + 18, y + 17, primary)
            // The side mark alternates between a low and a high position by index parity. Slot 3
            // puts it on the left side instead of the right.
            val sideY = if (index % 2 == 0) y + 10 else y + 5
            if (index == 3) {
                graphics.method_25294(x - 4, sideY + 1, x - 3, sideY + 3, primary)
            } else {
                graphics.method_25294(x + 19, sideY + 1, x + 20, sideY + 3, primary)
            }

            // Side shadows and jaw tabs, with per-slot jaw depths.
            val leftJawDepth = when (index) {
                0, 3 -> 3
                else -> 2
            }
            val rightJawDepth = when (index) {
                1, 2 -> 3
                else -> 2
            }
            // The jaw tabs step down 0, 1 or 2 pixels with `index % 3`, so adjacent slots do not
            // line up.
            val jawY = y + 5 + (index % 3)
            // The left shadow starts one row lower on odd slots. The right shadow ends one row
            // early on slot 3.
            graphics.method_25294(x - 3, y + 3 + (index % 2), x - 2, y + 13, primary.sensorAlpha(118))
            graphics.method_25294(x + 17, y + 3, x + 18, y + 13 - if (index == 3) 1 else 0, primary.sensorAlpha(118))
            graphics.method_25294(x - leftJawDepth, jawY, x + 1, jawY + 4, primary.sensorAlpha(176))
            graphics.method_25294(x + 15, jawY, x + 16 + rightJawDepth, jawY + 4, primary.sensorAlpha(176))

            // One to three tooth ridges along the top edge of the slot.
            val teeth = 1 + (index % 3)
            // Draws 1, 2 or 3 ridges for index 0, 1, 2 (3 repeats with 1). The ridges are spaced 3
            // pixels apart, starting 2 in from the slot's left edge.
            repeat(teeth) { tooth ->
                graphics.method_25294(x + 2 + tooth * 3, y - 1, x + 3 + tooth * 3, y, primary.sensorAlpha(205))
            }
        }
    }

    /**
     * During a transfer, each source slot gets a feeder path from its right side (x+19, y+8)
     * across to column 54 or 57 and then to the tier's junction `mainEnd`. A single main path runs
     * on from that junction. Outside a transfer, only the discounted variant shows a dim pulse
     * without glow, during 16 of every 42 ticks.
     */
    private fun drawCapillaries(graphics: class_332, tick: Double) {
        val mainEnd = if (tier.discounted) 54 to 55 else 57 to 49
        if (transferTicks > 0) {
            InfuserMenu.slotPositions(tier).forEachIndexed { index, position ->
                if ((transferSourceMask and (1 shl index)) == 0) return@forEachIndexed
                val path = if (tier.discounted) {
                    listOf(position.first + 19 to position.second + 8, 54 to position.second + 8, mainEnd)
                } else {
                    listOf(position.first + 19 to position.second + 8, 57 to position.second + 8, mainEnd)
                }
                // Each slot's pulse is shifted 5 pixels further along per index, so simultaneous
                // feeders are not in step.
                drawPathPulse(graphics, path, phase = (tick * 2.2).toInt() + index * 5, color = TRANSFER_CORE)
            }
            val main = if (tier.discounted) {
                listOf(54 to 55, 66 to 55, 66 to 44, 72 to 44, 80 to 43, 86 to 47, 100 to 47, 114 to 47, 114 to 76, 119 to 76)
            } else {
                listOf(57 to 49, 69 to 49, 69 to 38, 111 to 38, 111 to 63, 124 to 63)
            }
            // The main pulse moves faster than the feeders (2.65 against 2.2 pixels per tick).
            drawPathPulse(graphics, main, phase = (tick * 2.65).toInt(), color = if (tier.discounted) CRYSTAL_PULSE else TRANSFER_CORE)
        } else if (tier.discounted && tick.toInt() % 42 < 16) {
            drawPathPulse(graphics, listOf(80 to 43, 86 to 47, 100 to 47, 114 to 47, 114 to 76, 119 to 76), phase = (tick * 0.45).toInt(), color = CRYSTAL_IDLE, glow = false)
        }
    }

    /**
     * The discounted variant has three layers. A breathing glow's alpha swings between 36 and 108
     * with a sine. Beads climb two crack branches and then descend a bridge. Four clamp pips light
     * one at a time. The other variant draws a manometer needle chosen from the fill level.
     */
    private fun drawCentralMechanism(graphics: class_332, tick: Double) {
        if (tier.discounted) {
            val breathing = (sin(tick * 0.24) + 1.0) * 0.5
            val alpha = (36 + 72 * breathing).toInt()
            graphics.method_25294(field_2776 + 82, field_2800 + 43, field_2776 + 91, field_2800 + 54, CRYSTAL_PUMP_GLOW.sensorAlpha(alpha))
            // Both branches are 9 pixels, since `linePixels` yields max(6, 8) + 1 points. The
            // bridge is 12. All three meet at (86, 47).
            val leftBranch = linePixels(80, 39, 86, 47)
            val rightBranch = linePixels(92, 39, 86, 47)
            val bridge = linePixels(86, 47, 86, 58)
            (leftBranch + rightBranch).forEach { (x, y) -> graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 1, field_2800 + y + 1, CRACK_DARK) }
            bridge.forEach { (x, y) -> graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 1, field_2800 + y + 1, CRACK_DARK) }
            val period = 17
            // Steps advance every 2.4 ticks over a 17-step cycle. In steps 0–7, a bead on each
            // branch moves by `(size - 1) / 7`, reaching the junction at step 7 (7 × 8 / 7 = 8).
            // In steps 8–16, one bead descends the bridge: step 16 gives 8 × 11 / 8 = 11, the last
            // pixel.
            val actonBead = floorMod((tick / 2.4).toInt(), period)
            if (actonBead < 8) {
                val left = actonBead * (leftBranch.size - 1) / 7
                val right = actonBead * (rightBranch.size - 1) / 7
                graphics.drawCoreBead(field_2776 + leftBranch[left].first, field_2800 + leftBranch[left].second)
                graphics.drawCoreBead(field_2776 + rightBranch[right].first, field_2800 + rightBranch[right].second)
            } else {
                val descent = (actonBead - 8) * (bridge.size - 1) / 8
                graphics.drawCoreBead(field_2776 + bridge[descent.coerceIn(bridge.indices)].first, field_2800 + bridge[descent.coerceIn(bridge.indices)].second)
            }
            val clampPoints = listOf(73 to 33, 101 to 33, 73 to 61, 101 to 61)
            // Lights one clamp pip every 5 ticks, cycling through the four corners. The others
            // stay at alpha 92.
            val liveClamp = floorMod((tick / 5.0).toInt(), clampPoints.size)
            clampPoints.forEachIndexed { index, (clampX, clampY) ->
                graphics.method_25294(field_2776 + clampX, field_2800 + clampY, field_2776 + clampX + 1, field_2800 + clampY + 1, if (index == liveClamp) GOLD_PIP else GOLD_PIP.sensorAlpha(92))
            }
        } else {
            // Before `drawFlask` has run once, `shownFill` is negative, so the needle uses the raw
            // ratio clamped to 0..1.
            val fill = shownFill.takeIf { it >= 0.0f } ?: (
                field_2797.flaskPermille.toFloat() / tier.capacity
                ).coerceIn(0.0f, 1.0f)
            val pivot = 88 to 39
            val needleEnds = listOf(83 to 41, 84 to 36, 88 to 33, 92 to 36, 93 to 41)
            // Rounds the fill onto five needle ends. Example: fill 0.6 gives 0.6 × 4 = 2.4, which
            // rounds to 2, pointing straight up at (88, 33).
            val needle = needleEnds[(fill * (needleEnds.size - 1)).roundToInt().coerceIn(needleEnds.indices)]
            linePixels(pivot.first, pivot.second, needle.first, needle.second)
                .forEach { (x, y) -> graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 1, field_2800 + y + 1, MANOMETER_NEEDLE) }
            // The hub is drawn after the needle, so it covers the pivot pixel.
            graphics.method_25294(field_2776 + 87, field_2800 + 38, field_2776 + 89, field_2800 + 40, GAUGE_HUB)
            // Blinks on even ticks only while a transfer is running.
            if (transferTicks > 0 && tick.toInt() and 1 == 0) {
                graphics.method_25294(field_2776 + 87, field_2800 + 52, field_2776 + 90, field_2800 + 56, TRANSFER_CORE)
            }
        }
    }

    /**
     * `shownFill` has already been updated by `drawFlask` earlier in this pass. The clamp turns a
     * negative sentinel into 0.
     */
    private fun drawAuxiliaryGauges(graphics: class_332, tick: Double) {
        val fill = shownFill.coerceIn(0.0f, 1.0f)
        val transfer = transferTicks > 0
        if (tier.discounted) {
            val segments = 3
            // Example: fill 0.5 gives 1.5, which `roundToInt` rounds up to 2 lit segments of 3.
            val active = (fill * segments).roundToInt().coerceIn(0, segments)
            // During a transfer, one segment glows hot, moving every 2 ticks. Hot wins over the
            // lit/dim choice.
            val warm = floorMod((tick / 2.0).toInt(), segments)
            repeat(segments) { index ->
                val color = when {
                    transfer && index == warm -> SENSOR_HOT
                    index < active -> SENSOR_CORAL
                    else -> SENSOR_CORAL.sensorAlpha(42)
                }
                val x = field_2776 + 80 + index * 5
                graphics.method_25294(x, field_2800 + 20, x + 3, field_2800 + 22, color)
            }
            drawVerticalGauge(graphics, tick, fill, localX = 162, bottomY = 83, segments = 10, spacing = 6, activeColor = SENSOR_CORAL, transfer = transfer)
        } else {
            // The left lamp shows whether any slot holds an item. The right one is hot during a
            // transfer, bright once the fill passes 2%, and dim otherwise.
            val sourcePresent = occupiedMask() != 0
            val sensorColor = if (sourcePresent) SENSOR_BRASS else SENSOR_BRASS.sensorAlpha(40)
            val transferState = when {
                transfer -> SENSOR_HOT
                fill > 0.02f -> SENSOR_BRASS_LIGHT
                else -> SENSOR_BRASS.sensorAlpha(40)
            }
            graphics.method_25294(field_2776 + 107, field_2800 + 25, field_2776 + 110, field_2800 + 29, sensorColor)
            graphics.method_25294(field_2776 + 111, field_2800 + 25, field_2776 + 114, field_2800 + 29, transferState)
            drawVerticalGauge(graphics, tick, fill, localX = 163, bottomY = 67, segments = 8, spacing = 5, activeColor = SENSOR_BRASS, transfer = transfer)
        }
    }

    /**
     * Stacks segments upward from `bottomY`, with index 0 lowest, each 3×2 pixels and `spacing`
     * apart. Example: 8 segments at fill 0.3 give 2.4, so segments 0 and 1 are lit. A transfer
     * overrides one segment with the hot colour, cycling every 1.8 ticks.
     */
    private fun drawVerticalGauge(
        graphics: class_332,
        tick: Double,
        fill: Float,
        localX: Int,
        bottomY: Int,
        segments: Int,
        spacing: Int,
        activeColor: Int,
        transfer: Boolean,
    ) {
        val active = (fill * segments).roundToInt().coerceIn(0, segments)
        val liveIndex = floorMod((tick / 1.8).toInt(), segments)
        repeat(segments) { index ->
            val color = when {
                transfer && index == liveIndex -> SENSOR_HOT
                index < active -> activeColor
                else -> activeColor.sensorAlpha(32)
            }
            val y = field_2800 + bottomY - index * spacing
            graphics.method_25294(field_2776 + localX, y, field_2776 + localX + 3, y + 2, color)
        }
    }

    /**
     * Draws a head pixel at `phase` along the path plus two tail pixels 2 and 4 steps behind,
     * fading through alpha 255, 185 and 115. `floorMod` wraps negative or oversized phases onto
     * the path. Only the head gets the 3×3 halo, and only when `glow` is set.
     */
    private fun drawPathPulse(graphics: class_332, corners: List<Pair<Int, Int>>, phase: Int, color: Int, glow: Boolean = true) {
        val path = corners.pathPixels()
        if (path.isEmpty()) return
        repeat(3) { tail ->
            val index = floorMod(phase - tail * 2, path.size)
            val x = field_2776 + path[index].first
            val y = field_2800 + path[index].second
            if (glow && tail == 0) graphics.method_25294(x - 1, y - 1, x + 2, y + 2, color.sensorAlpha(58))
            graphics.method_25294(x, y, x + 1, y + 1, color.sensorAlpha(255 - tail * 70))
        }
    }

    /**
     * Concatenates line segments between consecutive corners. It drops each later segment's first
     * pixel because that pixel repeats the previous end. Example: corners (0,0), (2,0), (2,1) give
     * 3 + 1 = 4 pixels. Fewer than two corners are returned as-is.
     */
    private fun List<Pair<Int, Int>>.pathPixels(): List<Pair<Int, Int>> {
        if (size < 2) return this
        return zipWithNext().flatMapIndexed { index, (start, end) ->
            linePixels(start.first, start.second, end.first, end.second)
                .drop(if (index == 0) 0 else 1)
        }
    }

    private fun drawFlask(graphics: class_332, tick: Double) {
        // Clamps the ratio, so an over-full or negative `flaskPermille` cannot overfill or invert
        // the column.
        val target = (field_2797.flaskPermille.toFloat() / tier.capacity).coerceIn(0.0f, 1.0f)
        // Eases once per draw call, not per tick, so the speed follows the frame rate. Example:
        // shown 0.2, target 0.7 gives 0.2 + 0.5 × 0.18 = 0.29. The first call snaps straight to
        // the target.
        shownFill = if (shownFill < 0.0f) target else shownFill + (target - shownFill) * LERP
        // The easing only approaches zero without reaching it. This snap lets an emptied flask
        // actually clear.
        if (shownFill < 0.0005f) shownFill = 0.0f

        val left = field_2776 + InfuserMenu.flaskX(tier)
        val top = field_2800 + InfuserMenu.flaskTop(tier)
        val right = left + InfuserMenu.flaskWidth(tier)
        val bottom = field_2800 + InfuserMenu.flaskBottom(tier)
        // Contents first, then the crystal core for the discounted tier. The glass and the reading
        // go last so they sit over the fill.
        if (tier.discounted) {
            graphics.drawCrystallizedFill(left, top, right, bottom, tick)
            graphics.drawCrystallizedCore(left, top, tick)
        } else {
            graphics.drawPowderFill(left, top, right, bottom, tick)
        }
        graphics.drawGlassReflection(left, top, right, bottom, tick)
        graphics.drawGaugeText()
    }

    private fun class_332.drawPowderFill(left: Int, top: Int, right: Int, bottom: Int, tick: Double) {
        drawVivisectorPowder(left, top, right, bottom, tick, faceted = false)
    }

    private fun class_332.drawCrystallizedFill(left: Int, top: Int, right: Int, bottom: Int, tick: Double) {
        drawVivisectorPowder(left, top, right, bottom, tick, faceted = true)
    }

    /**
     * Column depth is `round(capacity × shownFill)`. Example: a 60-row flask at 0.5 gives depth
     * 30, so the surface is 30 rows above `bottom`. Every layer below is clipped to the wall inset
     * at its row, using the palette picked by `faceted`.
     */
    private fun class_332.drawVivisectorPowder(left: Int, top: Int, right: Int, bottom: Int, tick: Double, faceted: Boolean) {
        val capacity = bottom - top
        val depth = (capacity * shownFill).roundToInt().coerceIn(0, capacity)
        if (depth <= 0) return

        val surface = bottom - depth
        val dark = if (faceted) CRYSTAL_POWDER_DARK else POWDER_DARK
        val plate = if (faceted) CRYSTAL_POWDER_PLATE else POWDER_PLATE
        val powder = if (faceted) CRYSTAL_POWDER else POWDER
        val shadow = if (faceted) CRYSTAL_POWDER_MID else POWDER_MID
        val edge = if (faceted) CRYSTAL_POWDER_EDGE else POWDER_SURFACE
        val dust = if (faceted) CRYSTAL_POWDER_MOTE else POWDER_AMETHYST
        val glint = if (faceted) CRYSTAL_POWDER_GLINT else POWDER_GLINT
        val spark = if (faceted) CRYSTAL_POWDER_SPARK else POWDER_SPARK

        // Horizontal inset of the flask wall at row y.
        fun insetAt(y: Int): Int {
            // The faceted wall narrows by 2 pixels within 6 rows of either end and by 1 within 10.
            // The plain wall tapers 3, 2, 1 pixels over the three rows nearest each end.
            val nearTop = y - top
            val nearBottom = bottom - y
            return if (faceted) {
                when {
                    nearTop < 6 || nearBottom <= 6 -> 2
                    nearTop < 10 || nearBottom <= 10 -> 1
                    else -> 0
                }
            } else {
                when {
                    nearTop <= 2 -> (3 - nearTop).coerceAtLeast(0)
                    nearBottom <= 2 -> (3 - nearBottom).coerceAtLeast(0)
                    else -> 0
                }
            }
        }

        // Solid bed from just below the surface down to the bottom.
        val bedTop = (surface + 2).coerceAtMost(bottom - 1)
        // The coercion keeps at least the bottom row in the bed. At depth 1, `surface` is `bottom
        // - 1` and exactly one row is drawn.
        for (y in bedTop until bottom) {
            val inset = insetAt(y)
            val x0 = left + inset
            val x1 = right - inset
            if (x0 < x1) {
                method_25294(x0, y, x1, y + 1, dark)
                // Each row is edged in the dark colour, with the body colour inset by one pixel
                // when the row is wider than 2.
                if (x1 - x0 > 2) method_25294(x0 + 1, y, x1 - 1, y + 1, powder)
            }
        }

        val width = right - left
        // Changes every 12 ticks, so the grain offsets that use it drift slowly.
        val slowTick = (tick / 12.0).toInt()
        if (faceted) {
            val cavityCenter = width / 2
            val cavityHalf = (width / 2).coerceAtLeast(1)
            // Heap profile: a central mound plus two side lobes, dipping by
            // one pixel at two seams.
            val swell = (1 + depth / 6).coerceAtMost(8)
            val columnTop = IntArray(width)
            for (column in 0 until width) {
                val x = left + column
                val center = (8 - abs(column - cavityCenter) * 8 / cavityHalf).coerceAtLeast(0)
                val leftLobe = (6 - abs(column - (cavityCenter - 6)) * 2).coerceAtLeast(0)
                val rightLobe = (7 - abs(column - (cavityCenter + 5)) * 2).coerceAtLeast(0)
                val faintLine = column == cavityCenter - 3 || column == cavityCenter + 2
                val y = (surface + 2 - (maxOf(center, leftLobe, rightLobe) * swell / 8) + if (faintLine) 1 else 0)
                    .coerceIn(top, bottom - 1)
                columnTop[column] = y
                val inset = insetAt(y)
                // Above the bed, the column is first filled solid down to `bedTop`, then its top
                // pixel is tinted in a repeating pattern: columns 1 and 2 of every 5 get the edge
                // colour, and columns divisible by 3 get plate.
                if (x in (left + inset) until (right - inset)) {
                    if (y < bedTop) method_25294(x, y, x + 1, bedTop, powder)
                    method_25294(
                        x,
                        y,
                        x + 1,
                        y + 1,
                        when {
                            column % 5 == 1 || column % 5 == 2 -> edge
                            column % 3 == 0 -> plate
                            else -> shadow
                        },
                    )
                }
            }

            // Single-pixel cusps above the heap; the one right of centre
            // uses the mote colour.
            val cusps = intArrayOf(4, cavityCenter - 5, cavityCenter + 4, width - 5)
            cusps.forEach { column ->
                if (column !in columnTop.indices) return@forEach
                val x = left + column
                val cuspY = columnTop[column] - 1
                val inset = insetAt(cuspY)
                if (cuspY >= top && x in (left + inset) until (right - inset)) {
                    method_25294(x, cuspY, x + 1, cuspY + 1, if (column == cavityCenter + 4) dust else edge)
                }
            }

            // Clumps, crumbs, pores, bands and sparkles placed around fixed
            // anchors below the surface.
            val textureTop = surface + 5
            val textureBottom = bottom - 2
            if (textureTop <= textureBottom) {
                val anchors = intArrayOf(width / 4, width * 3 / 4, width / 3, width * 2 / 3)
                val anchorDepths = intArrayOf(12, 20, 35, 49)
                // Sixteen clumps cycle through the four anchors. Vertical jitter is −6..+6 and
                // shifts every 60 ticks, while horizontal jitter is −5..+5. Lengths of 4–8 are
                // clipped to the wall. Heights of 2–4 are clipped at `bottom`. Every third clump
                // is dark, and taller ones get a single body-coloured pixel at their right end.
                for (i in 0 until 16) {
                    val anchor = i % anchors.size
                    val baseY = surface + anchorDepths[anchor]
                    val y = (baseY + floorMod(i * 7 + slowTick / 5, 13) - 6).coerceIn(textureTop, textureBottom)
                    val inset = insetAt(y)
                    val minX = left + inset + 1
                    val maxX = right - inset - 2
                    if (minX <= maxX) {
                        val x = (left + anchors[anchor] + floorMod(i * 5, 11) - 5).coerceIn(minX, maxX)
                        val length = (4 + i % 5).coerceAtMost(maxX - x + 1)
                        val height = 2 + i % 3
                        method_25294(x, y, x + length, (y + height).coerceAtMost(bottom), if (i % 3 == 0) dark else plate)
                        if (height > 2 && length > 2) method_25294(x + length - 1, y + 1, x + length, y + 2, powder)
                    }
                }
                // Forty-five crumbs, mostly single pixels. Indices 0, 19 and 38 become 3 wide and
                // other multiples of 6 become 2 wide, each only if the wall leaves room. Every
                // seventh uses the edge colour.
                for (i in 0 until 45) {
                    val anchor = i % anchors.size
                    val baseY = surface + anchorDepths[anchor]
                    val y = (baseY + floorMod(i * 11 + 3, 17) - 8).coerceIn(textureTop, textureBottom)
                    val inset = insetAt(y)
                    val minX = left + inset + 1
                    val maxX = right - inset - 2
                    if (minX <= maxX) {
                        val x = (left + anchors[anchor] + floorMod(i * 7 + slowTick / 9, 13) - 6).coerceIn(minX, maxX)
                        val length = when {
                            i % 19 == 0 && x + 1 < maxX -> 3
                            i % 6 == 0 && x < maxX -> 2
                            else -> 1
                        }
                        val fleck = if (i % 7 == 0) edge else shadow
                        method_25294(x, y, x + length, y + 1, fleck)
                    }
                }
                // Dark pores, a few of them two pixels wide.
                for (i in 0 until 45) {
                    // The anchor is offset by one from the crumbs, so pores do not sit on the same
                    // anchors. Indices 5, 17, 28 and 39 are two pixels wide when they fit.
                    val anchor = (i + 1) % anchors.size
                    val baseY = surface + anchorDepths[anchor]
                    val y = (baseY + floorMod(i * 13 + 5, 17) - 8).coerceIn(textureTop, textureBottom)
                    val inset = insetAt(y)
                    val minX = left + inset + 1
                    val maxX = right - inset - 2
                    if (minX <= maxX) {
                        val x = (left + anchors[anchor] + floorMod(i * 9 + 1, 13) - 6).coerceIn(minX, maxX)
                        val length = when (i) {
                            5, 17, 28, 39 -> 2.coerceAtMost(maxX - x + 1)
                            else -> 1
                        }
                        method_25294(x, y, x + length, y + 1, POWDER_GRAIN)
                    }
                }
                // Four streaks at fixed depths. Each one's start slides across the usable width
                // every 132 ticks and wraps at `maxX`.
                val bands = intArrayOf(12, 23, 34, 43)
                bands.forEachIndexed { band, relativeY ->
                    val y = surface + relativeY
                    if (y !in textureTop..textureBottom) return@forEachIndexed
                    val inset = insetAt(y)
                    val minX = left + inset + 2
                    val maxX = right - inset - 3
                    if (minX <= maxX) {
                        val x = minX + floorMod(band * 5 + slowTick / 11, maxX - minX + 1)
                        val length = (4 + band % 3).coerceAtMost(maxX - x + 1)
                        method_25294(x, y, x + length, y + 1, if (band % 2 == 0) plate else shadow)
                    }
                }
                // Five fixed sparkles. One at a time shows the spark colour, advancing every 9
                // ticks. The rest alternate dust and glint.
                val flash = floorMod((tick / 9.0).toInt(), 5)
                intArrayOf(5, width - 8, 9, width - 5, width / 2).forEachIndexed { i, oldX ->
                    val y = surface + intArrayOf(9, 18, 27, 36, 44)[i]
                    if (y !in textureTop..textureBottom) return@forEachIndexed
                    val inset = insetAt(y)
                    val x = (left + oldX).coerceIn(left + inset + 1, right - inset - 2)
                    val color = when {
                        i == flash -> spark
                        i % 2 == 0 -> dust
                        else -> glint
                    }
                    method_25294(x, y, x + 1, y + 1, color)
                }
            }
        } else {
            // Same construction as the faceted branch with smaller numbers: swell grows 1 per 7
            // rows up to 6, the centre peak is 6, and the lobes are 4 and 5, centred 4 columns
            // either side.
            val cavityCenter = width / 2
            val cavityHalf = (width / 2).coerceAtLeast(1)
            // Lower, flatter heap profile than the faceted variant.
            val swell = (1 + depth / 7).coerceAtMost(6)
            val columnTop = IntArray(width)
            for (column in 0 until width) {
                val x = left + column
                val center = (6 - abs(column - cavityCenter) * 6 / cavityHalf).coerceAtLeast(0)
                val leftLobe = (4 - abs(column - (cavityCenter - 4)) * 2).coerceAtLeast(0)
                val rightLobe = (5 - abs(column - (cavityCenter + 4)) * 2).coerceAtLeast(0)
                val faintLine = column == cavityCenter - 2 || column == cavityCenter + 2
                val y = (surface + 2 - (maxOf(center, leftLobe, rightLobe) * swell / 6) + if (faintLine) 1 else 0)
                    .coerceIn(top, bottom - 1)
                columnTop[column] = y
                val inset = insetAt(y)
                if (x in (left + inset) until (right - inset)) {
                    if (y < bedTop) method_25294(x, y, x + 1, bedTop, powder)
                    method_25294(
                        x,
                        y,
                        x + 1,
                        y + 1,
                        when {
                            column % 5 == 1 || column % 5 == 2 -> edge
                            column % 3 == 0 -> plate
                            else -> shadow
                        },
                    )
                }
            }
            intArrayOf(3, cavityCenter - 4, cavityCenter + 3, width - 4).forEach { column ->
                if (column !in columnTop.indices) return@forEach
                val x = left + column
                val cuspY = columnTop[column] - 1
                val inset = insetAt(cuspY)
                if (cuspY >= top && x in (left + inset) until (right - inset)) {
                    method_25294(x, cuspY, x + 1, cuspY + 1, if (column == cavityCenter + 3) dust else edge)
                }
            }

            // The grain zone starts 4 rows below the surface here, against 5 in the faceted
            // branch.
            val textureTop = surface + 4
            val textureBottom = bottom - 2
            if (textureTop <= textureBottom) {
                val anchors = intArrayOf(width / 4, width * 3 / 4, width / 3, width * 2 / 3)
                val anchorDepths = intArrayOf(8, 14, 21, 27)
                // Ten clumps with −4..+4 jitter, lengths 3–6 and heights 1–3. Otherwise they
                // follow the faceted clump rules.
                for (i in 0 until 10) {
                    val anchor = i % anchors.size
                    val baseY = surface + anchorDepths[anchor]
                    val y = (baseY + floorMod(i * 7 + slowTick / 6, 9) - 4).coerceIn(textureTop, textureBottom)
                    val inset = insetAt(y)
                    val minX = left + inset + 1
                    val maxX = right - inset - 2
                    if (minX <= maxX) {
                        val x = (left + anchors[anchor] + floorMod(i * 5, 9) - 4).coerceIn(minX, maxX)
                        val length = (3 + i % 4).coerceAtMost(maxX - x + 1)
                        val height = 1 + i % 3
                        method_25294(x, y, x + length, (y + height).coerceAtMost(bottom), if (i % 3 == 0) dark else plate)
                        if (height > 1 && length > 2) method_25294(x + length - 1, y + 1, x + length, y + 2, powder)
                    }
                }
                for (i in 0 until 28) {
                    val anchor = i % anchors.size
                    val baseY = surface + anchorDepths[anchor]
                    val y = (baseY + floorMod(i * 11 + 3, 13) - 6).coerceIn(textureTop, textureBottom)
                    val inset = insetAt(y)
                    val minX = left + inset + 1
                    val maxX = right - inset - 2
                    if (minX <= maxX) {
                        val x = (left + anchors[anchor] + floorMod(i * 7 + slowTick / 10, 11) - 5).coerceIn(minX, maxX)
                        method_25294(x, y, x + if (i % 7 == 0 && x < maxX) 2 else 1, y + 1, if (i % 6 == 0) edge else shadow)
                    }
                }
                // Single-pixel pores, with indices 7 and 18 two pixels wide when they fit.
                for (i in 0 until 26) {
                    val anchor = (i + 1) % anchors.size
                    val baseY = surface + anchorDepths[anchor]
                    val y = (baseY + floorMod(i * 13 + 5, 13) - 6).coerceIn(textureTop, textureBottom)
                    val inset = insetAt(y)
                    val minX = left + inset + 1
                    val maxX = right - inset - 2
                    if (minX <= maxX) {
                        val x = (left + anchors[anchor] + floorMod(i * 9 + 1, 11) - 5).coerceIn(minX, maxX)
                        method_25294(x, y, x + if (i == 7 || i == 18) 2.coerceAtMost(maxX - x + 1) else 1, y + 1, POWDER_GRAIN)
                    }
                }
                // Unlike the faceted streaks, these start at a fixed offset of `band × 3` from the
                // inner wall and do not slide.
                val bands = intArrayOf(10, 18, 26)
                bands.forEachIndexed { band, relativeY ->
                    val y = surface + relativeY
                    if (y !in textureTop..textureBottom) return@forEachIndexed
                    val inset = insetAt(y)
                    val minX = left + inset + 2
                    val maxX = right - inset - 3
                    if (minX <= maxX) {
                        val x = (minX + band * 3).coerceAtMost(maxX)
                        method_25294(x, y, x + (3 + band).coerceAtMost(maxX - x + 1), y + 1, if (band % 2 == 0) plate else shadow)
                    }
                }
                // Four sparkles, with the flash moving every 10 ticks.
                val flash = floorMod((tick / 10.0).toInt(), 4)
                intArrayOf(4, width - 6, 8, width - 5).forEachIndexed { i, oldX ->
                    val y = surface + intArrayOf(7, 13, 20, 27)[i]
                    if (y !in textureTop..textureBottom) return@forEachIndexed
                    val inset = insetAt(y)
                    val x = (left + oldX).coerceIn(left + inset + 1, right - inset - 2)
                    method_25294(x, y, x + 1, y + 1, if (i == flash) spark else if (i % 2 == 0) dust else glint)
                }
            }
        }

        // Needs at least two free rows above the surface. Each grain falls one row per tick from
        // `top + 1` and wraps within the gap. Example: at `transferTicks` 18, the first grain is
        // at `top + 1` and the second is 7 rows lower and 3 pixels to its right.
        if (transferTicks > 0 && surface > top + 2) {
            // Two grains falling between the top of the flask and the
            // surface while a transfer is running.
            repeat(2) { grain ->
                val y = top + 1 + floorMod(
                    (TRANSFER_DURATION - transferTicks) + grain * 7,
                    (surface - top - 1).coerceAtLeast(1),
                )
                val x = left + width / 2 + grain * 3 - 2
                method_25294(x, y, x + 1, y + 1, if (grain == 0) edge else POWDER_GRAIN)
            }
        }
    }

    /**
     * Repeats the central mechanism's crack-and-bead scheme relative to the flask's top-left
     * corner. The branches are 18 pixels (max(8, 17) + 1) and the bridge is 25. One cycle is 18
     * steps of 2.2 ticks. Descent divides by 9, so step 17 reaches 9 × 24 / 9 = 24, the last
     * bridge pixel.
     */
    private fun class_332.drawCrystallizedCore(left: Int, top: Int, tick: Double) {
        val leftBranch = linePixels(left + 6, top + 17, left + 14, top + 34)
        val rightBranch = linePixels(left + 22, top + 17, left + 14, top + 34)
        val bridge = linePixels(left + 14, top + 34, left + 14, top + 58)
        (leftBranch + rightBranch + bridge).forEach { (x, y) -> method_25294(x, y, x + 1, y + 1, CRACK_DARK) }

        val period = 18
        val bead = floorMod((tick / 2.2).toInt(), period)
        if (bead < 8) {
            val leftTarget = bead * (leftBranch.size - 1) / 7
            val rightTarget = bead * (rightBranch.size - 1) / 7
            drawCoreBead(leftBranch[leftTarget].first, leftBranch[leftTarget].second)
            drawCoreBead(rightBranch[rightTarget].first, rightBranch[rightTarget].second)
        } else {
            val descent = (bead - 8) * (bridge.size - 1) / 9
            val point = bridge[descent.coerceIn(bridge.indices)]
            drawCoreBead(point.first, point.second)
        }

        // `sin(tick × 0.22) > 0.25` holds for roughly 42% of each cycle of about 28.6 ticks.
        // During that span the core shows the brighter colour with a stronger halo.
        val seated = sin(tick * 0.22) > 0.25
        val coreColor = if (seated) AFFECTION_CORE else CRYSTAL_PULSE
        method_25294(left + 13, top + 33, left + 16, top + 36, coreColor.sensorAlpha(if (seated) 92 else 54))
        method_25294(left + 14, top + 34, left + 15, top + 35, coreColor)
    }

    /**
     * Integer line walk (Bresenham) that includes both endpoints and yields max(|dx|, |dy|) + 1
     * points. Equal endpoints give one point. Example: (0,0) to (3,1) gives (0,0), (1,0), (2,1),
     * (3,1).
     */
    private fun linePixels(x0: Int, y0: Int, x1: Int, y1: Int): List<Pair<Int, Int>> {
        val points = mutableListOf<Pair<Int, Int>>()
        var x = x0
        var y = y0
        val dx = kotlin.math.abs(x1 - x0)
        val sx = if (x0 < x1) 1 else -1
        val dy = -kotlin.math.abs(y1 - y0)
        val sy = if (y0 < y1) 1 else -1
        var error = dx + dy
        while (true) {
            points.add(x to y)
            if (x == x1 && y == y1) break
            val doubled = 2 * error
            // Both branches can fire on one step, which produces a diagonal move.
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
     * A 3×3 halo at alpha 72 centred on (x, y), then the bright centre pixel on top.
     */
    private fun class_332.drawCoreBead(x: Int, y: Int) {
        method_25294(x - 1, y - 1, x + 2, y + 2, CRYSTAL_PULSE.sensorAlpha(72))
        method_25294(x, y, x + 1, y + 1, AFFECTION_CORE)
    }

    private fun class_332.drawGlassReflection(left: Int, top: Int, right: Int, bottom: Int, tick: Double) {
        method_25294(left + 1, top + 2, left + 2, bottom - 2, GLASS_REFLECTION)
        method_25294(right - 2, top + 4, right - 1, bottom - 4, GLASS_SHADOW)
        method_25294(left + 3, top + 4, left + 4, top + 12, GLASS_GLINT.sensorAlpha(74))
        method_25294(left + 3, bottom - 9, left + 4, bottom - 4, GLASS_GLINT.sensorAlpha(42))
        method_25294(left + 2, bottom - 3, right - 2, bottom - 2, GLASS_SHADOW.sensorAlpha(82))
        // A moving glint slides down one row every 2 ticks over `height - 7` rows, then wraps. The
        // coercion keeps the modulus at least 1 for very short flasks.
        val drift = floorMod((tick / 2.0).toInt(), (bottom - top - 7).coerceAtLeast(1))
        method_25294(left + 2, top + 3 + drift, left + 3, top + 6 + drift, GLASS_GLINT)
        if (tier.discounted) {
            method_25294(left + 3, top + 1, right - 3, top + 2, GLASS_FACET)
            method_25294(left + 3, bottom - 2, right - 3, bottom - 1, GLASS_SHADOW)
            // The extra streak blinks, on for 5 ticks and off for 5.
            if ((tick / 5.0).toInt() and 1 == 0) method_25294(right - 5, top + 9, right - 4, top + 16, CRYSTAL_GLASS_GLINT)
        }
    }

    private fun class_332.drawGaugeText() {
        // Rounds permille to the nearest hundredth and prints it as units with two decimals.
        // Examples: 1234 becomes 123, shown as "1.23", and 7 becomes 1, shown as "0.01".
        val hundredths = (field_2797.flaskPermille + 5) / 10
        val label = class_2561.method_43470(
            "${hundredths / 100}.${(hundredths % 100).toString().padStart(2, '0')}",
        )
        // The reading is centred on the plaque and drawn scaled down.
        val centerX = field_2776 + (if (tier.discounted) 68 else 74) + (if (tier.discounted) 45 else 42) / 2f
        val centerY = field_2800 + if (tier.discounted) 78 else 60

        // The translate and scale sit between `method_22903` and `method_22909`, so they apply
        // only to this text. Its x offset of minus half its width centres it on `centerX` after
        // scaling by 0.62.
        method_51448().method_22903()
        method_51448().method_22904(centerX.toDouble(), centerY.toDouble(), 0.0)
        method_51448().method_22905(GAUGE_SCALE, GAUGE_SCALE, 1.0f)
        method_51439(field_22793, label, -field_22793.method_27525(label) / 2, 0, GAUGE_TEXT, false)
        method_51448().method_22909()
    }

    /**
     * Draws one 2×2 pip per reserve unit, 5 pixels apart, up to 8 or 6 by variant. When more units
     * exist than fit, the last pip blinks, toggling every 4 ticks. Example: 10 units on the
     * discounted tier show 8 pips, with pip 7 blinking.
     */
    private fun drawReserve(graphics: class_332, tick: Double) {
        val units = field_2797.reserveUnits
        if (units <= 0) return
        val startX = if (tier.discounted) 72 else 78
        val y = if (tier.discounted) 84 else 66
        val maxVisible = if (tier.discounted) 8 else 6
        val visible = units.coerceAtMost(maxVisible)
        repeat(visible) { index ->
            val overflowing = units > maxVisible && index == maxVisible - 1 && (tick.toInt() / 4) and 1 == 0
            val color = when {
                overflowing -> TRANSFER_CORE
                tier.discounted -> GOLD_PIP
                else -> BRASS_PIP
            }
            val x = field_2776 + startX + index * 5
            graphics.method_25294(x, field_2800 + y, x + 2, field_2800 + y + 2, color)
        }
    }

    /**
     * Both labels are drawn at positions set in `init`. The title goes through the fitting logic,
     * and `field_29347` is drawn directly.
     */
    override fun method_2388(graphics: class_332, mouseX: Int, mouseY: Int) {
        drawFittedTitle(graphics)
        graphics.method_51439(
            field_22793,
            field_29347,
            field_25269,
            field_25270,
            INVENTORY_TEXT,
            false,
        )
    }

    /**
     * A title wider than 151 pixels is scaled uniformly down to fit. Example: width 200 gives
     * scale 0.755, so it draws 151 wide.
     */
    private fun drawFittedTitle(graphics: class_332) {
        val width = field_22793.method_27525(field_22785)
        if (width <= TITLE_MAX_WIDTH) {
            graphics.method_51439(field_22793, field_22785, field_25267, field_25268, TITLE_TEXT, false)
            return
        }
        val scale = TITLE_MAX_WIDTH.toFloat() / width
        graphics.method_51448().method_22903()
        graphics.method_51448().method_22904(field_25267.toDouble(), field_25268.toDouble(), 0.0)
        graphics.method_51448().method_22905(scale, scale, 1.0f)
        graphics.method_51439(field_22793, field_22785, 0, 0, TITLE_TEXT, false)
        graphics.method_51448().method_22909()
    }

    /**
     * `method_25420` runs before `super`, so everything `super` draws lands on top of it.
     * `method_2380` runs last, so its output sits above the whole panel.
     */
    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics)
        super.method_25394(graphics, mouseX, mouseY, partialTick)
        method_2380(graphics, mouseX, mouseY)
    }

    // Replaces the alpha byte of an ARGB colour, clamping alpha to 0..255.
    private fun Int.sensorAlpha(alpha: Int): Int = (this and 0xFFFFFF) or (alpha.coerceIn(0, 255) shl 24)

    companion object {
        private val BRASS_TEXTURE = Hexlove.id("textures/gui/brass_infuser.png")
        private val CRYSTALLIZED_TEXTURE = Hexlove.id("textures/gui/crystallized_infuser.png")
        private const val PANEL_WIDTH = 176
        private const val TEXTURE_SIZE = 256
        // Fraction of the remaining gap closed on each `drawFlask` call.
        private const val LERP = 0.18f
        // Ticks the transfer animation keeps running after the flask level rises.
        private const val TRANSFER_DURATION = 18
        // Widest title, in unscaled pixels, before `drawFittedTitle` shrinks it.
        private const val TITLE_MAX_WIDTH = 151
        // Uniform scale applied to the flask reading in `drawGaugeText`.
        private const val GAUGE_SCALE = 0.62f
        private const val BRASS_CONTACT = 0xFFB27A37.toInt()
        private const val CRYSTAL_CONTACT = 0xFFD6476A.toInt()
        private const val TRANSFER_CORE = 0xFFF1C6DD.toInt()
        private const val CRYSTAL_PULSE = 0xFFFF7897.toInt()
        private const val CRYSTAL_IDLE = 0xFF8C304E.toInt()
        private const val POWDER_DARK = 0xFF180F1C.toInt()
        private const val POWDER_PLATE = 0xFF2B1832.toInt()
        private const val POWDER = 0xFF3D2445.toInt()
        private const val POWDER_MID = 0xFF52315E.toInt()
        private const val POWDER_SURFACE = 0xFF684078.toInt()
        private const val POWDER_GRAIN = 0xFF08070A.toInt()
        private const val POWDER_AMETHYST = 0xFF713E8B.toInt()
        private const val POWDER_GLINT = 0xFFB66BD1.toInt()
        private const val POWDER_SPARK = 0xFFE0A3F0.toInt()
        private const val CRYSTAL_POWDER_DARK = 0xFF2A0B0F.toInt()
        private const val CRYSTAL_POWDER_PLATE = 0xFF51141B.toInt()
        private const val CRYSTAL_POWDER = 0xFF681D24.toInt()
        private const val CRYSTAL_POWDER_MID = 0xFF8B2E33.toInt()
        private const val CRYSTAL_POWDER_EDGE = 0xFFB4494C.toInt()
        private const val CRYSTAL_POWDER_MOTE = 0xFFCE5D5B.toInt()
        private const val CRYSTAL_POWDER_GLINT = 0xFFE58B75.toInt()
        private const val CRYSTAL_POWDER_SPARK = 0xFFF49D7E.toInt()
        private const val CRACK_DARK = 0xFF7A1734.toInt()
        private const val AFFECTION_CORE = 0xFFFFDEB7.toInt()
        // Unlike the opaque 0xFF colours, these glass colours carry partial alpha, so the fill
        // stays visible beneath them.
        private const val GLASS_REFLECTION = 0x667E7A83
        private const val GLASS_GLINT = 0x88C6BFC5.toInt()
        private const val GLASS_SHADOW = 0x88030405.toInt()
        private const val GLASS_FACET = 0x554E4D59
        private const val CRYSTAL_GLASS_GLINT = 0x668C7896
        private const val MANOMETER_NEEDLE = 0xFFE08054.toInt()
        private const val GAUGE_HUB = 0xFFD0C2AA.toInt()
        private const val CRYSTAL_PUMP_GLOW = 0xFFD63E63.toInt()
        private const val BRASS_PIP = 0xFFC28B42.toInt()
        private const val GOLD_PIP = 0xFFE5B854.toInt()
        private const val SENSOR_BRASS = 0xFFB47A35.toInt()
        private const val SENSOR_BRASS_LIGHT = 0xFFE0AA58.toInt()
        private const val SENSOR_CORAL = 0xFFD94364.toInt()
        private const val SENSOR_HOT = 0xFFFFD2B8.toInt()
        private const val GAUGE_TEXT = 0xFFE2D5C4.toInt()
        private const val TITLE_TEXT = 0xFFC9C2B5.toInt()
        private const val INVENTORY_TEXT = 0xFF827D74.toInt()

        // The `when` has no `else` branch, so it must cover every tier; a new tier needs a texture
        // here before this compiles.
        private fun textureFor(tier: InfuserTier): class_2960 = when (tier) {
            InfuserTier.BRASS -> BRASS_TEXTURE
            InfuserTier.CRYSTALLIZED -> CRYSTALLIZED_TEXTURE
        }
    }
}
