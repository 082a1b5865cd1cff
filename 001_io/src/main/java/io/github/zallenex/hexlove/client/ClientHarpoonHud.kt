package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.entity.spell.SpellWebRopeEntity

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * HUD bar that shows how long the local player's [SpellWebRopeEntity]
 * has left before it snaps. The frame is a [WIDTH]×[HEIGHT] rect
 * centered horizontally, [ABOVE_HOTBAR] pixels above the bottom edge.
 *
 *
 * Width tracks the snap countdown — full at max lifetime, shrinking to
 * empty as the timer expires. The colour ramps from the full colour to
 * yellow in the first half, then from yellow to red in the second half.
 * A digital countdown is drawn above the bar.
 *
 *
 * The HUD follows the most recently rendered rope whose synced caster id
 * matches the local player.
 */
@Environment(EnvType.CLIENT)
object ClientHarpoonHud {

    /** Rope currently shown by the HUD. Set by [onRopeRendered]; cleared by
     *  [tryRender] when the rope is removed, stale or snapping. */
    private var activeEntity: SpellWebRopeEntity? = null

    /** Game time at which the active rope was last rendered. If it falls
     *  more than [TICK_STALE_TOLERANCE] ticks behind the current game time,
     *  the HUD drops the rope. */
    private var lastSeenGameTime: Long = Long.MIN_VALUE
    private const val TICK_STALE_TOLERANCE: Long = 3L

    /**
     * Called each frame a rope is drawn. Captures the rope if it belongs to
     * the local player and records the current game time.
     */
    fun onRopeRendered(rope: SpellWebRopeEntity) {
        val mc = class_310.method_1551()
        val player = mc.field_1724 ?: return
        // Only ropes whose caster id matches the local player's entity id are tracked. Other
        // players' ropes are ignored.
        if (rope.syncedCasterId != player.method_5628()) return
        activeEntity = rope
        mc.field_1687?.let { lastSeenGameTime = it.method_8510() }
    }

    /**
     * Reads the current rope, computes remaining ticks-until-snap, and
     * renders the bar. Drops the reference when the rope is gone or finished.
     */
    fun tryRender(client: class_310, graphics: class_332) {
        val rope = activeEntity ?: return
        val level = client.field_1687 ?: return
        if (rope.method_31481()) { activeEntity = null; return }
        // Drop the rope if it hasn't been seen for a few ticks.
        if (level.method_8510() - lastSeenGameTime > TICK_STALE_TOLERANCE) {
            activeEntity = null
            return
        }
        // Once the snap-pull is underway the HUD should hide.
        if (rope.syncedSnapStart >= 0) { activeEntity = null; return }
        // Adding the float frame term makes ticksAlive fractional, so the countdown moves every
        // frame rather than once per tick. For example, age 10 plus 0.5 leaves 29.5 ticks.
        val ticksAlive = rope.field_6012 + client.method_1488()
        val remainingTicks = (TOTAL_TICKS - ticksAlive).coerceAtLeast(0f)
        // At 20 ticks per second, 29.5 remaining ticks gives 1475 ms.
        val remainingMs = (remainingTicks * MS_PER_TICK).toInt().coerceAtLeast(0)
        // Bar fraction: full when remaining == max, empty when remaining == 0.
        val frac = (remainingTicks / TOTAL_TICKS).coerceIn(0f, 1f)

        val bgColor = colourForFraction(frac)
        val winW = graphics.method_51421()
        val winH = graphics.method_51443()
        val barX = (winW - WIDTH) / 2
        val barY = winH - ABOVE_HOTBAR - HEIGHT
        // colourForFraction returns RGB only, so alpha is forced to 0xFF here. Without it the fill
        // would be fully transparent.
        val opaque = 0xFF000000.toInt() or bgColor
        val bright = 0xFF000000.toInt() or lighten(bgColor)
        graphics.method_51741 {
            // Solid frame so the bar reads against bright terrain.
            graphics.method_25294(barX - 1, barY - 1, barX + WIDTH + 1, barY + HEIGHT + 1, FRAME)
            graphics.method_25294(barX, barY, barX + WIDTH, barY + HEIGHT, BACK)
            // For example, frac 0.5 gives 32 of 64 px. The coerce keeps the fill inside the frame.
            val fill = (WIDTH * frac).toInt().coerceIn(0, WIDTH)
            if (fill > 0) {
                graphics.method_25294(barX, barY, barX + fill, barY + HEIGHT, opaque)
                // Top highlight strip (1px) — soft "lit" look.
                graphics.method_25294(barX, barY, barX + fill, barY + 1, bright)
            }
        }

        // Centered digital countdown in seconds (millisecond precision).
        val seconds = remainingMs / 1000
        val millis = (remainingMs % 1000)
        // %03d pads the millis, so 1005 ms shows as "1.005", not "1.5".
        val text = String.format("%d.%03d", seconds, millis)
        val component = class_2561.method_43470(text)
        val textWidth = client.field_1772.method_27525(component)
        val textX = (winW - textWidth) / 2
        graphics.method_51439(client.field_1772, component, textX, barY - TIMER_TEXT_Y,
            opaque, true /* shadow */)
    }

    // ---- Constants & helpers ------------------------------------------

    /** Rope lifetime in ticks covered by the bar. */
    private const val TOTAL_TICKS = 40
    private const val WIDTH = 64
    private const val HEIGHT = 4
    /** Gap from the bottom of the window. */
    private const val ABOVE_HOTBAR = 44
    /** Pixels the digital timer text floats above the bar. */
    private const val TIMER_TEXT_Y = 11
    /**
     * 50 ms per tick is 20 ticks/s, so the 40-tick bar spans 2 seconds.
     */
    private const val MS_PER_TICK = 50f

    /** ARGB (0xAARRGGBB) for the translucent frame and backing. */
    private const val FRAME = 0xC0000000.toInt()
    private const val BACK = 0xA0202028.toInt()

    /** RGB triplets for the three colour stops. Mid-line at 0.5. */
    private val FULL_RGB  = intArrayOf(0x40, 0xE0, 0xC0) // sea-green/cyan
    private val MID_RGB   = intArrayOf(0xF0, 0xC8, 0x40) // warm yellow
    private val LOW_RGB   = intArrayOf(0xE8, 0x40, 0x40) // crimson

    /** Map a fill fraction to RGB. Linear lerp across two stops. */
    private fun colourForFraction(f: Float): Int {
        // At f = 0.5 the else branch gives t = 1, which is exactly MID, so the colour is
        // continuous across the split. At f = 0.75, t = 0.5 lands halfway from yellow to the full
        // colour.
        val (a, b, t) = if (f > 0.5f)
            Triple(MID_RGB, FULL_RGB, (f - 0.5f) * 2f)
        else
            Triple(LOW_RGB, MID_RGB, f * 2f)
        val r = (a[0] + (b[0] - a[0]) * t).toInt().coerceIn(0, 255)
        val g = (a[1] + (b[1] - a[1]) * t).toInt().coerceIn(0, 255)
        val bl = (a[2] + (b[2] - a[2]) * t).toInt().coerceIn(0, 255)
        return (r shl 16) or (g shl 8) or bl
    }

    /** Brighten each channel by 40 (capped at 255) for the highlight strip. */
    private fun lighten(rgb: Int): Int {
        // Each channel is capped separately, so a channel overflowing 255 never carries into its
        // neighbour.
        val r = minOf(255, ((rgb ushr 16) and 0xFF) + 40)
        val g = minOf(255, ((rgb ushr 8) and 0xFF) + 40)
        val b = minOf(255, (rgb and 0xFF) + 40)
        return (r shl 16) or (g shl 8) or b
    }
}
