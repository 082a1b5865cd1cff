package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.spell.cast.CamelHump
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import kotlin.math.roundToInt

/**
 * The camel-hump sand meter, drawn from a 64×48 atlas holding four 64×12 rows
 * (frame, sand, ready sand, glow). It computes its position itself from the
 * vanilla hotbar geometry (and steps further left when [InfuserHud] occupies
 * the hotbar's left side), then draws:
 *  - the casing (trough + frame),
 *  - the eased sand fill clipped to the trough, and
 *  - a foreground "ready" glow while the bar is full.
 *
 * The displayed fraction lerps toward the live goal so the rise animates smoothly;
 * `shown` is seeded on first show so it doesn't sweep up from 0.
 */
@Environment(EnvType.CLIENT)
object CamelHumpBar {

    private val ATLAS: class_2960 = Hexlove.id("textures/gui/camel_hump_bar.png")
    private const val ATLAS_W = 64
    private const val ATLAS_H = 48

    private const val FRAME_W = 64
    private const val FRAME_H = 12

    // Atlas row (frame) offsets.
    private const val V_FRAME = 0
    private const val V_SAND = 12
    private const val V_READY = 24
    private const val V_GLOW = 36

    // Trough interior in frame-local coords, and the sand fill drawn within it.
    private const val TROUGH_X = 14
    private const val TROUGH_Y = 3
    private const val TROUGH_W = 46
    private const val TROUGH_H = 6

    /** Width of the vanilla hotbar. */
    private const val HOTBAR_W = 182
    /** Horizontal gap between the hotbar (or the infuser) and the sand meter. */
    private const val GAP = 10
    /** Extra offset to clear the infuser. */
    private const val INFUSER_SPACE = 19

    /** Fraction of the remaining distance the fill closes each frame. */
    private const val LERP = 0.25f

    /**
     * A negative value means the bar is not shown, so the next visible frame starts at the goal
     * instead of animating up from 0.
     */
    private var shown = -1f

    fun tryRender(client: class_310, graphics: class_332) {
        val player = client.field_1724 ?: return
        if (!CamelHump.isTracking(player)) {
            shown = -1f
            return
        }

        val goal = CamelHump.progress(player)
        // Each frame closes a quarter of the gap. For example, shown 0.2 and goal 0.6 gives 0.3.
        shown = if (shown < 0f) goal else shown + (goal - shown) * LERP
        // Uses the live goal rather than the eased value, so the ready sand and glow appear before
        // the fill finishes catching up.
        val ready = goal >= 1f

        // Placed left of the hotbar, stepping further left past the infuser.
        val hotbarLeft = (graphics.method_51421() - HOTBAR_W) / 2
        var right = hotbarLeft - GAP
        if (InfuserHud.occupiesHotbarLeft) right -= INFUSER_SPACE
        val left = right - FRAME_W
        // The meter's bottom edge sits flush with the screen bottom.
        val top = graphics.method_51443() - FRAME_H

        // Casing + trough, then the clipped sand fill, then the ready glow.
        graphics.method_25290(
            ATLAS, left, top, 0f, V_FRAME.toFloat(), FRAME_W, FRAME_H, ATLAS_W, ATLAS_H
        )

        // Clamped so the fill never draws outside the trough. For example, shown 0.5 gives 23 of
        // 46 pixels.
        val fillW = (TROUGH_W * shown).roundToInt().coerceIn(0, TROUGH_W)
        if (fillW > 0) {
            val vSand = if (ready) V_READY else V_SAND
            // The source u/v match the frame-local trough position, so the sand row lines up with
            // the casing.
            graphics.method_25290(
                ATLAS,
                left + TROUGH_X, top + TROUGH_Y,
                TROUGH_X.toFloat(), (vSand + TROUGH_Y).toFloat(),
                fillW, TROUGH_H,
                ATLAS_W, ATLAS_H
            )
        }

        if (ready) {
            graphics.method_25290(
                ATLAS, left, top, 0f, V_GLOW.toFloat(), FRAME_W, FRAME_H, ATLAS_W, ATLAS_H
            )
        }
    }
}
