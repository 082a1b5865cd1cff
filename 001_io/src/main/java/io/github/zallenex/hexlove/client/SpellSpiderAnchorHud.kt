package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.registry.HexloveItems

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * A small HUD bar showing how much longer the player's Spider wall-anchor is held. It only
 * appears while they're holding a Spell Cannon AND the anchor is actually active
 * ([ClientSpiderAnchor.active]); the fill depletes as the anchor winds down.
 */
@Environment(EnvType.CLIENT)
object SpellSpiderAnchorHud {

    fun tryRender(client: class_310, graphics: class_332) {
        if (!ClientSpiderAnchor.active) return
        val player = client.field_1724 ?: return
        // Only shown while holding a Spell Cannon in either hand.
        if (!(player.method_6047().method_31574(HexloveItems.SPELL_CANNON.value) ||
                player.method_6079().method_31574(HexloveItems.SPELL_CANNON.value))) return

        // The floor of 1 prevents a divide by zero. A negative remaining value is treated as 0.
        val total = ClientSpiderAnchor.total.coerceAtLeast(1)
        val fraction = (ClientSpiderAnchor.smoothedRemaining().coerceAtLeast(0).toFloat() / total)
            .coerceIn(0f, 1f)

        val w = graphics.method_51421()
        val h = graphics.method_51443()
        // The bar is centred horizontally. For example, w=480 gives left 208, and h=270 gives top
        // 237.
        val left = (w - WIDTH) / 2
        val top = h - ABOVE_HOTBAR - HEIGHT

        graphics.method_51741 {
            // The frame is one pixel larger on every side. The track drawn inside it leaves a 1 px
            // border.
            graphics.method_25294(left - 1, top - 1, left + WIDTH + 1, top + HEIGHT + 1, FRAME)
            graphics.method_25294(left, top, left + WIDTH, top + HEIGHT, BACK)
            graphics.method_25294(left, top, left + WIDTH, top + HEIGHT, EMPTY_TINT)
            // For example, a fraction of 0.5 fills 32 of the 64 px.
            val fill = (WIDTH * fraction).toInt().coerceIn(0, WIDTH)
            if (fill > 0) {
                graphics.method_25294(left, top, left + fill, top + HEIGHT, FILL)
                graphics.method_25294(left, top, left + fill, top + 1, FILL)
            }
        }
    }

    private const val WIDTH = 64
    private const val HEIGHT = 3
    private const val ABOVE_HOTBAR = 30   // lift it clear of the XP bar

    private const val FRAME = 0xC0000000.toInt()
    private const val BACK = 0xA0202028.toInt()       // dark case behind the track
    private const val EMPTY_TINT = 0xFF352E38.toInt() // dark empty track
    private const val FILL = 0xFFFFFFFF.toInt()       // pure white
}
