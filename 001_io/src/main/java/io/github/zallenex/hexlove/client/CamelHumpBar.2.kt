package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.spell.cast.CamelHump
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
object CamelHumpBar {
	private val ATLAS: class_2960 = Hexlove.id("textures/gui/camel_hump_bar.png")

	private const val ATLAS_WIDTH = 64
	private const val ATLAS_HEIGHT = 48

	//Frame art occupies a 64x12 region.
	private const val FRAME_WIDTH = 64
	private const val FRAME_HEIGHT = 12
	private const val V_FRAME = 0
	private const val V_SAND = 12
	private const val V_READY = 24
	private const val V_GLOW = 36

	//The trough interior the sand slice is drawn through.
	private const val TROUGH_X = 14
	private const val TROUGH_Y = 3
	private const val TROUGH_WIDTH = 46
	private const val TROUGH_HEIGHT = 6

	private const val HOTBAR_WIDTH = 182
	private const val GAP = 10
	private const val INFUSER_SPACE = 19
	private const val LERP = 0.25f

	private var shown = -1f

	fun tryRender(client: class_310, graphics: class_332) {
		val player = client.field_1724 ?: return

		if(!CamelHump.isTracking(player)) {
			shown = -1f //So it starts from the real value when the bar next appears.
			return
		}

		//Smoothed toward the real value so the fill moves gradually.
		val target = CamelHump.progress(player).toFloat()
		// A negative shown snaps straight to target; later frames close a quarter of the gap, e.g.
		// 0.2 toward 0.6 gives 0.3.
		shown = if (shown < 0f) target else shown + (target - shown) * LERP
		// Uses the real value, so the ready art appears before the smoothed fill reaches the end.
		val ready = target >= 1f

		val screenWidth = graphics.method_51421()

		//Shifts further left while the Infuser HUD occupies the left of the hotbar,
		//so the two never overlap.
		val hotbarLeft = (screenWidth - HOTBAR_WIDTH) / 2
		// On a 400-wide screen: hotbarLeft 109, right 99, left 35.
		var right = hotbarLeft - GAP
		if(InfuserHud.occupiesHotbarLeft) right -= INFUSER_SPACE
		val left = right - FRAME_WIDTH
		val top = graphics.method_51443() - FRAME_HEIGHT

		graphics.method_25290(ATLAS, left, top, 0f, 0f.toFloat(), FRAME_WIDTH, FRAME_HEIGHT, ATLAS_WIDTH, ATLAS_HEIGHT)

		// Clamped so overshoot never draws past the trough; 0.5 gives 23 pixels.
		val filled = (TROUGH_WIDTH * shown).roundToInt().coerceIn(0, TROUGH_WIDTH)
		if (filled > 0) {
			// Offset by TROUGH_Y so the sampled rows match the trough's rows in the frame.
			val sourceY = (if (ready) V_READY else V_SAND) + TROUGH_Y
			graphics.method_25290(ATLAS, left + TROUGH_X, top + TROUGH_Y, TROUGH_X.toFloat(), sourceY.toFloat(), filled, TROUGH_HEIGHT, ATLAS_WIDTH, ATLAS_HEIGHT)
		}

		//At full progress the trough uses the ready fill and the glow overlay is drawn on top.
		if (ready)
			graphics.method_25290(ATLAS, left, top, 0f, V_GLOW.toFloat(), FRAME_WIDTH, FRAME_HEIGHT, ATLAS_WIDTH, ATLAS_HEIGHT)
	}
}
