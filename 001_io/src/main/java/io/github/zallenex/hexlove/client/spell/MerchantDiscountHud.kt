package io.github.zallenex.hexlove.client.spell

import com.mojang.blaze3d.systems.RenderSystem

import io.github.zallenex.hexlove.client.ClientMerchantDiscount
import io.github.zallenex.hexlove.registry.HexloveItems

import kotlin.math.roundToInt

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_757

/**
 * Merchant discount stacks as emerald icons plus a timer bar on the player HUD.
 *
 * Up to 12 emeralds are drawn in two rows of six (the second row above the first); anything
 * beyond that is shown as a `+N` text next to the rows. The timer bar sits on the right side and
 * ramps its colour from emerald through gold to red as the remaining time runs out.
 */
@Environment(EnvType.CLIENT)
object MerchantDiscountHud {
	// Segmented emerald row — 6 per sub-row × 2 sub-rows = 12 max.
	private const val ROW_BASELINE = 49   // px above bottom of screen
	private const val ICON_SIZE = 8
	private const val ICON_GAP = 1
	private const val ROW_GAP = 1

	// Emerald atlas — 4 visually-distinct emerald sprites side by side on a single 32x8 strip.
	// Picked deterministically per slot via a hash so each emerald looks "different" while every
	// slot of the same index resolves to the same sprite (no flicker frame-to-frame).
	private const val ATLAS_TILE = 8
	/**
	 * Must match the strip: 4 tiles of 8 px give the 32 px texture width used when sampling.
	 */
	private const val ATLAS_TILE_COUNT = 4
	private const val ATLAS_WIDTH = ATLAS_TILE * ATLAS_TILE_COUNT

	// Timer bar on the right side. Fill is rendered as a single drawn fill + a frame overlay.
	private const val TIMER_WIDTH = 81
	private const val TIMER_HEIGHT = 3
	private const val FRAME_WIDTH = TIMER_WIDTH + 8
	private const val FRAME_HEIGHT = TIMER_HEIGHT + 2

	fun tryRender(client: class_310, graphics: class_332) {
		val player = client.field_1724 ?: return
		val stacks = ClientMerchantDiscount.stacks(player.method_5628())
		// Zero or negative stacks draw nothing, and the remaining fraction is then never queried.
		if (stacks <= 0) return
		val level = client.field_1687 ?: return
		val remainingFrac = ClientMerchantDiscount.remainingFraction(player.method_5628(), level.method_8510())

		val width = graphics.method_51421()
		val height = graphics.method_51443()

		// Lift the HUD while the spell cannon is being charged.
		val charging = player.method_6115()
			&& player.method_6030().method_31574(HexloveItems.SPELL_CANNON.value)
		val chargeShift = if (charging) 12 else 0

		// The block spans 182 px centred on the screen. At width 320 the emeralds start at x 69
		// and the 81 px bar runs from 170 to 251.
		val leftX = width / 2 - 91
		val rightX = width / 2 + 91 - TIMER_WIDTH
		// At height 240 the lower row sits at y 191, or at 179 while charging.
		val topY = height - ROW_BASELINE - chargeShift

		drawEmeraldRow(graphics, leftX, topY, stacks)
		drawTimerBar(graphics, rightX, topY + 2, remainingFrac)
	}

	/**
	 * Full 2-row emerald block. Every stack count uses the same 6-per-row layout, row 1 drawn
	 * above row 0, with overflow rendered as a `+N` text to the right of the block.
	 */
	private fun drawEmeraldRow(graphics: class_332, leftX: Int, baseY: Int, stacks: Int) {
		val row0 = minOf(stacks, 6)
		// 9 stacks give rows of 6 + 3; 15 give 6 + 6 with "+3" beside them.
		val row1 = (stacks - 6).coerceIn(0, 6)

		drawIconRow(graphics, leftX, baseY, row0, 0)
		if (row1 > 0) {
			drawIconRow(graphics, leftX, baseY - ICON_SIZE - ROW_GAP, row1, 1)
		}

		val overflow = stacks - 12
		if (overflow > 0) {
			val spriteLabel = "+$overflow"
			val font = class_310.method_1551().field_1772
			// Text starts 2 px right of the sixth icon and is centred vertically on the upper row.
			val textX = leftX + 6 * (ICON_SIZE + ICON_GAP) + 2
			val textY = baseY - (ICON_SIZE + ROW_GAP) + (ICON_SIZE - font.field_2000) / 2
			// Same emerald as EMERALD_TIMER_FULL, at full alpha.
			graphics.method_51433(font, spriteLabel, textX, textY, 0xFF24E070.toInt(), true)
		}
	}

	private val EMERALD_ATLAS: class_2960 =
		class_2960("hexlove", "textures/gui/merchant_emerald_atlas.png")
	private val BAR_FRAME: class_2960 =
		class_2960("hexlove", "textures/gui/merchant_discount_bar.png")

	/** Color endpoints. Used to lerp the remaining-fraction between three stops. */
	private const val EMERALD_TIMER_FULL = 0x24E070
	private const val EMERALD_TIMER_MID = 0xF0D045
	private const val EMERALD_TIMER_EDGE = 0xFF4A3A
	private const val TIMER_TRACK = 0x800E1F16.toInt() // translucent dark casing
	const val SCREEN_TINT_RGB = 0x2AE080
	private const val TINT_PER_STACK = 0.007f
	private const val TINT_MAX = 0.11f
	private const val CHARGE_LIFT = 12

	// ----------------------------------------------------------------------------------------
	// Icon row
	// ----------------------------------------------------------------------------------------

	private fun drawIconRow(graphics: class_332, leftX: Int, y: Int, count: Int, ringId: Int) {
		if (count <= 0) return
		RenderSystem.enableBlend()
		RenderSystem.defaultBlendFunc()
		RenderSystem.setShader(class_757::method_34542)
		// Reset to white so a tint left by earlier drawing doesn't recolour the icons.
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
		for (i in 0 until count) {
			val x = leftX + i * (ICON_SIZE + ICON_GAP)
			// Row 0 gives variants 0,3,2,1,0,3 and row 1 gives 3,2,1,0,3,2, so stacked icons never
			// share a sprite.
			val variant = ((i * 7 + ringId * 3) and 0x7FFFFFFF) % ATLAS_TILE_COUNT
			val u = variant * ATLAS_TILE
			graphics.method_25290(EMERALD_ATLAS, x, y, u.toFloat(), 0f, ATLAS_TILE, ICON_SIZE, ATLAS_WIDTH, ICON_SIZE)
		}
		RenderSystem.disableBlend()
	}

	// ----------------------------------------------------------------------------------------
	// Timer bar
	// ----------------------------------------------------------------------------------------

	private fun drawTimerBar(graphics: class_332, leftX: Int, y: Int, remaining: Float) {
		val t = remaining.coerceIn(0f, 1f)
		// Color ramp: the upper half lerps MID (gold) → FULL (emerald), the lower half lerps
		// EDGE (red) → MID.
		val colour = if (t >= 0.5f) {
			lerpRgb(EMERALD_TIMER_MID, EMERALD_TIMER_FULL, (t - 0.5f) * 2f)
		} else {
			lerpRgb(EMERALD_TIMER_EDGE, EMERALD_TIMER_MID, t * 2f)
		}
		// Below 20% the fill fades: t = 0.1 gives alpha 110, and it never drops under 60.
		val alpha = if (t < 0.2f) (t / 0.2f * 220f).toInt().coerceIn(60, 220) else 230

		// Translucent dark casing behind the fill. Always drawn at full width so the player sees
		// the "empty" portion even when the fill is near zero.
		graphics.method_25294(leftX, y, leftX + TIMER_WIDTH, y + TIMER_HEIGHT, TIMER_TRACK)

		// t = 0.25 gives 20 px. The fill is anchored at the right edge and shrinks toward it.
		val fillW = (TIMER_WIDTH * t).roundToInt()
		if (fillW > 0) {
			val argb = (alpha shl 24) or (colour and 0xFFFFFF)
			graphics.method_25294(leftX + TIMER_WIDTH - fillW, y, leftX + TIMER_WIDTH, y + TIMER_HEIGHT, argb)
		}

		// Frame overlay with alpha. Drawn last so the frame border composites over the fill.
		RenderSystem.enableBlend()
		RenderSystem.defaultBlendFunc()
		RenderSystem.setShader(class_757::method_34542)
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
		// The 89×5 frame is drawn 4 px left and 1 px above, so it surrounds the 81×3 bar evenly.
		graphics.method_25290(
			BAR_FRAME,
			leftX - 4,
			y - 1,
			0f, 0f,
			FRAME_WIDTH, FRAME_HEIGHT,
			FRAME_WIDTH, FRAME_HEIGHT
		)
		RenderSystem.disableBlend()
	}

	private fun lerpRgb(from: Int, to: Int, t: Float): Int {
		val tt = t.coerceIn(0f, 1f)
		val fr = (from shr 16) and 0xFF; val fg = (from shr 8) and 0xFF; val fb = from and 0xFF
		val tr = (to shr 16) and 0xFF; val tg = (to shr 8) and 0xFF; val tb = to and 0xFF
		val r = (fr + ((tr - fr) * tt)).toInt().coerceIn(0, 255)
		val g = (fg + ((tg - fg) * tt)).toInt().coerceIn(0, 255)
		val b = (fb + ((tb - fb) * tt)).toInt().coerceIn(0, 255)
		return (r shl 16) or (g shl 8) or b
	}

	// ----------------------------------------------------------------------------------------
	// Screen tint — subtle emerald wash.
	// ----------------------------------------------------------------------------------------

	fun screenTintAlpha(): Float {
		val client = class_310.method_1551()
		val player = client.field_1724 ?: return 0f
		val stacks = ClientMerchantDiscount.stacks(player.method_5628())
		if (stacks <= 0) return 0f
		// 10 stacks give 0.07; the 0.11 cap is reached from 16 stacks (0.112).
		return minOf(TINT_MAX, stacks * TINT_PER_STACK)
	}

}
