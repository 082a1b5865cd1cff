package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.item.InfuserData
import io.github.zallenex.hexlove.item.InfuserTier
import io.github.zallenex.hexlove.soul.LaudanumBank
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * HUD gauge for the player's infuser, drawn just left of the hotbar.
 *
 * The powder column shows the flask level against the tier's capacity, and the pips beside the
 * frame show the reserve units. The crystallized tier uses its own frame, powder and pips, plus a
 * pulsing crack and a gold capillary.
 */
@Environment(EnvType.CLIENT)
internal object InfuserHud {
    private val ATLAS: class_2960 = Hexlove.id("textures/gui/infuser_hud.png")

    private const val ATLAS_WIDTH = 256
    private const val ATLAS_HEIGHT = 64
    private const val FRAME_WIDTH = 16
    private const val FRAME_HEIGHT = 48
    private const val FRAME_BRASS_U = 0
    private const val FRAME_CRYSTAL_U = 16
    private const val INNER_X = 2
    private const val INNER_Y = 4
    private const val INNER_WIDTH = 12
    private const val INNER_HEIGHT = 40
    private const val FILL_BRASS_U = 32
    private const val FILL_CRYSTAL_U = 96
    private const val FILL_FRAMES = 4
    private const val FRAME_MILLIS = 360L
    private const val SURFACE_BRASS_U = 80
    private const val SURFACE_CRYSTAL_U = 144
    private const val SURFACE_HEIGHT = 5
    private const val PIP_SIZE = 3
    private const val PIP_V = 44
    private const val PIP_BRASS_U = 160
    private const val PIP_EMPTY_U = 164
    private const val PIP_GOLD_U = 168
    private const val PIP_PITCH = 4
    private const val PIP_MAX = 10
    private const val HOTBAR_WIDTH = 182
    private const val GAP = 3
    /** Per-frame ease toward the actual fill. */
    private const val LERP = 0.12f

    /** Displayed fill proportion, eased toward the flask level; negative while nothing is shown. */
    private var shownFill = -1f

    /** Infuser stack looked up for the game time in [cachedAt]. */
    private var cachedInfuser: class_1799 = class_1799.field_8037

    /** Game time for which [cachedInfuser] was evaluated, or an uninitialised sentinel. */
    private var cachedAt = Long.MIN_VALUE

    /** True while the gauge is drawn left of the hotbar in the current frame. */
    var occupiesHotbarLeft = false
        private set

    fun tryRender(client: class_310, graphics: class_332) {
        occupiesHotbarLeft = false
        val player = client.field_1724 ?: return
        val level = client.field_1687 ?: return
        // Look the infuser up once per game tick rather than on every frame.
        if (level.method_8510() != cachedAt) {
            cachedAt = level.method_8510()
            cachedInfuser = LaudanumBank.displayInfuser(player)
        }
        val infuser = cachedInfuser
        // Resetting to negative makes the next visible frame snap to the real level instead of
        // easing from a stale value.
        val tier = InfuserData.tierOf(infuser) ?: run { shownFill = -1f; return }
        occupiesHotbarLeft = true

        // Eases 12% of the way per frame: flask 30 of capacity 60 gives target 0.5, so a shown 0.2
        // becomes 0.236. Values under 0.0008 snap to zero so the column can fully empty.
        shownFill = (InfuserData.flask(infuser).toFloat() / tier.capacity)
            .coerceIn(0f, 1f)
            .let { target -> if (shownFill < 0f) target else shownFill + (target - shownFill) * LERP }
            .let { if (it < 0.0008f) 0f else it }

        // Centres on the 182-px hotbar, then steps left by the gap and frame width. A 427-px-wide
        // screen gives 122 - 3 - 16 = 103.
        val left = (graphics.method_51421() - HOTBAR_WIDTH) / 2 - GAP - FRAME_WIDTH
        val top = graphics.method_51443() - FRAME_HEIGHT
        val frameU = if (tier == InfuserTier.CRYSTALLIZED) FRAME_CRYSTAL_U else FRAME_BRASS_U
        graphics.method_25290(
            ATLAS,
            left,
            top,
            frameU.toFloat(),
            0f,
            FRAME_WIDTH,
            FRAME_HEIGHT,
            ATLAS_WIDTH,
            ATLAS_HEIGHT
        )

        // The order sets layering: the glint, shadow and crack are drawn over the powder, and the
        // pips sit outside the frame.
        drawPowder(graphics, left, top, tier)
        drawVesselLife(graphics, left, top, tier)
        drawReserve(graphics, infuser, tier, left, top)
    }

    /**
     * Draws the animated powder column for the displayed fill and, unless it is full, the powder
     * surface crest clipped to the chamber.
     */
    private fun drawPowder(
        graphics: class_332,
        left: Int,
        top: Int,
        tier: InfuserTier
    ) {
        // Pixel height of the column, for example 0.5 of 40 gives 20.
        val filled = (INNER_HEIGHT * shownFill).roundToInt().coerceIn(0, INNER_HEIGHT)
        if (filled <= 0) return

        // Steps through the 4 frames every 360 ms. The frames sit side by side 12 px apart, so
        // brass spans U 32 to 79, just before its surface at 80.
        val frame = ((System.currentTimeMillis() / FRAME_MILLIS) % FILL_FRAMES).toInt()
        val baseU = if (tier == InfuserTier.CRYSTALLIZED) FILL_CRYSTAL_U else FILL_BRASS_U
        val u = baseU + frame * INNER_WIDTH
        // The column is bottom-aligned. A 20-px fill starts at local y 24 and samples V from 20,
        // so the texture's lower part shows.
        val localTop = INNER_Y + INNER_HEIGHT - filled
        graphics.method_25290(
            ATLAS,
            left + INNER_X,
            top + localTop,
            u.toFloat(),
            (INNER_HEIGHT - filled).toFloat(),
            INNER_WIDTH,
            filled,
            ATLAS_WIDTH,
            ATLAS_HEIGHT
        )
        // A full column has no visible surface, so no crest is drawn.
        if (filled >= INNER_HEIGHT) return

        // The 5-px crest starts 3 px above the powder and overlaps it by 2 px. At a fill of 39 the
        // crest starts at 2, is clipped to 4, and shows V 2 to 4, which is 3 px.
        val crestTop = localTop - 3
        val visibleTop = max(INNER_Y, crestTop)
        val visibleBottom = min(INNER_Y + INNER_HEIGHT, crestTop + SURFACE_HEIGHT)
        val crestHeight = visibleBottom - visibleTop
        if (crestHeight <= 0) return
        val sourceV = visibleTop - crestTop
        val surfaceU = if (tier == InfuserTier.CRYSTALLIZED) SURFACE_CRYSTAL_U else SURFACE_BRASS_U
        graphics.method_25290(
            ATLAS,
            left + INNER_X,
            top + visibleTop,
            surfaceU.toFloat(),
            sourceV.toFloat(),
            INNER_WIDTH,
            crestHeight,
            ATLAS_WIDTH,
            ATLAS_HEIGHT
        )
    }

    /**
     * Draws a moving glass glint and a quiet inner shadow; the crystallized tier also gets a
     * pulsing crack and a gold capillary above the powder.
     */
    private fun drawVesselLife(
        graphics: class_332,
        left: Int,
        top: Int,
        tier: InfuserTier
    ) {
        // The phase runs 0 to 30, so the 3-px glint moves from local y 8 to 38 and stays inside
        // the chamber's bottom at 44.
        val phase = ((System.currentTimeMillis() / 190L) % (INNER_HEIGHT - 9)).toInt()
        val glintY = top + INNER_Y + 4 + phase
        graphics.method_25294(left + 3, glintY, left + 3 + 1, glintY + 3, HUD_GLASS_GLINT)
        graphics.method_25294(
            left + INNER_X + INNER_WIDTH - 2,
            top + INNER_Y + 7,
            left + INNER_X + INNER_WIDTH - 1,
            top + INNER_Y + INNER_HEIGHT - 13,
            HUD_GLASS_SHADOW
        )

        if (tier != InfuserTier.CRYSTALLIZED) return

        // There are 8 values, one per crack point, so exactly one point shows the core colour
        // every 180 ms.
        val pulse = ((System.currentTimeMillis() / 180L) % 8L).toInt()
        // Offsets are x, y inside the chamber.
        val crack = arrayOf(
            2 to 18,
            3 to 19,
            4 to 20,
            6 to 22,
            8 to 20,
            9 to 19,
            6 to 24,
            6 to 27
        )
        for ((index, point) in crack.withIndex()) {
            val x = left + INNER_X + point.first
            val y = top + INNER_Y + point.second
            graphics.method_25294(x, y, x + 1, y + 1, if (index == pulse) HUD_CRYSTAL_CORE else HUD_CRYSTAL_CRACK)
        }

        // The capillary runs only above the displayed powder surface.
        val filled = (INNER_HEIGHT * shownFill).roundToInt().coerceIn(0, INNER_HEIGHT)
        val localBedTop = INNER_Y + INNER_HEIGHT - filled
        // This matches the crest top from drawPowder, including its 3-px rise. When empty, the top
        // is the chamber bottom.
        val localPowderTop = when {
            filled <= 0 -> INNER_Y + INNER_HEIGHT
            filled >= INNER_HEIGHT -> INNER_Y
            else -> max(INNER_Y, localBedTop - 3)
        }
        val capillaryTop = top + INNER_Y
        // The capillary is capped at local y 20. At a fill of 30 the powder top is at 11, so the
        // line runs from y 4 to 11. At a fill of 10 it stops at 20.
        val capillaryBottom = min(top + 20, top + localPowderTop)
        if (capillaryBottom > capillaryTop) {
            graphics.method_25294(left + 8, capillaryTop, left + 9, capillaryBottom, HUD_GOLD_CAPILLARY)
        }
    }

    /**
     * These are ARGB. The ones with a high alpha bit exceed Int.MAX_VALUE as literals, so they
     * need toInt().
     */
    private const val HUD_GLASS_GLINT = 0x99B8ACB8.toInt()
    private const val HUD_GLASS_SHADOW = 0x77040507
    private const val HUD_CRYSTAL_CRACK = 0xFFC6365B.toInt()
    private const val HUD_CRYSTAL_CORE = 0xFFFFD6B2.toInt()
    private const val HUD_GOLD_CAPILLARY = 0xFF9E732A.toInt()

    /** Draws one pip per reserve unit, up to [PIP_MAX], or a single empty pip when there are none. */
    private fun drawReserve(
        graphics: class_332,
        infuser: class_1799,
        tier: InfuserTier,
        left: Int,
        top: Int
    ) {
        val units = InfuserData.reserveUnits(infuser)
        // The 3-px pips sit 5 px left of the frame, leaving a 2-px gap.
        val x = left - GAP - 2
        if (units <= 0) {
            graphics.method_25290(ATLAS, x, top + FRAME_HEIGHT - PIP_PITCH, PIP_EMPTY_U.toFloat(), PIP_V.toFloat(), PIP_SIZE, PIP_SIZE, ATLAS_WIDTH, ATLAS_HEIGHT)
            return
        }
        val u = if (tier == InfuserTier.CRYSTALLIZED) PIP_GOLD_U else PIP_BRASS_U
        // At most 10 pips stacked 4 px apart fit the frame: slot 0 is at y 44 and slot 9 at y 8.
        val visible = units.coerceAtMost(PIP_MAX)
        for (index in 0 until visible) {
            val y = top + FRAME_HEIGHT - PIP_PITCH - index * PIP_PITCH
            graphics.method_25290(ATLAS, x, y, u.toFloat(), PIP_V.toFloat(), PIP_SIZE, PIP_SIZE, ATLAS_WIDTH, ATLAS_HEIGHT)
        }
    }
}
