/*
 * Draws a charge bar centred above the hotbar, but only while the player is using the spell cannon
 * and the loaded spell is chargeable. It keeps no state: on every call, progress is derived from
 * ticks held against the spell's chargeTicks. The fill is pink until the held time reaches
 * chargeTicks, then turns yellow, and for six ticks after that a fading pale flash covers the
 * frame.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.spell.Spell
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1792
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_746

/**
 * A thin charge bar shown above the hotbar while a **chargeable** spell-cannon is in use, so the player can see when a slow spell is
 * ready to fire. Hidden for instant spells.
 */
@Environment(EnvType.CLIENT)
object SpellChargeBar {
    private const val WIDTH = 64
    private const val HEIGHT = 4
    /**
     * The bar's bottom edge sits 44 px above the bottom of the screen.
     */
    private const val ABOVE_HOTBAR = 44

    private const val FRAME = 0xC0000000.toInt()
    private const val BACK = 0xA0202020.toInt()
    private const val EMPTY_TINT = 0xFF3A2F44.toInt()
    private const val FILL_LOW = 0xFFE47AB8.toInt()
    private const val FILL_READY = 0xFFF7E58A.toInt()
    private const val LOCK_FLASH_TICKS = 6

    /**
     * Returns without drawing if there is no player, the player is not using an item, the item is
     * not the spell cannon, no spell can be read from the load, or the spell is not chargeable.
     */
    fun tryRender(client: class_310, graphics: class_332) {
        val player: class_746 = client.field_1724 ?: return
        if (!player.method_6115()) return
        val stack = player.method_6030()
        if (!stack.method_31574(HexloveItems.SPELL_CANNON.value as class_1792)) return

        val loaded = SpellData.cannonLoaded(stack)
        val spell = Spell.of(loaded) ?: return
        if (!spell.chargeable) return // no bar for instant spells

        // Clamping to 1 avoids division by zero and makes a zero-tick spell ready at once.
        val ticksTotal = spell.chargeTicks.coerceAtLeast(1)
        val heldTicks = stack.method_7935() - player.method_6014()
        // With chargeTicks 20 and 10 ticks held, progress is 0.5 and the fill is 32 of 64 px.
        val progress = (heldTicks.toFloat() / ticksTotal).coerceIn(0f, 1f)
        val ready = heldTicks >= ticksTotal

        val w = graphics.method_51421()
        val h = graphics.method_51443()
        // Centred horizontally on the screen.
        val left = (w - WIDTH) / 2
        val top = h - ABOVE_HOTBAR - HEIGHT

        graphics.method_51741 {
            graphics.method_25294(left - 1, top - 1, left + WIDTH + 1, top + HEIGHT + 1, FRAME) // 1px frame
            graphics.method_25294(left, top, left + WIDTH, top + HEIGHT, BACK)
            graphics.method_25294(left, top, left + WIDTH, top + HEIGHT, EMPTY_TINT)

            val filled = (WIDTH * progress).toInt().coerceIn(0, WIDTH)
            if (filled > 0) {
                val colour = if (ready) FILL_READY else FILL_LOW
                graphics.method_25294(left, top, left + filled, top + HEIGHT, colour)
                // A faint accent line along the top of the fill for a little brightness.
                graphics.method_25294(left, top, left + filled, top + 1, lighten(colour))
            }

            // Once ready, briefly flash the frame bright.
            if (ready && (heldTicks - ticksTotal) < LOCK_FLASH_TICKS) {
                // fade runs from 1 to 0 over six ticks: alpha is 200 at the tick the bar becomes
                // ready and 100 three ticks later, and the flash stops at six.
                val fade = 1f - (heldTicks - ticksTotal).toFloat() / LOCK_FLASH_TICKS
                val alpha = (200 * fade).toInt().coerceIn(0, 255)
                val flash = (alpha shl 24) or 0x00FFF3A6
                graphics.method_25294(left - 1, top - 1, left + WIDTH + 1, top + HEIGHT + 1, flash)
            }
        }
    }

    /**
     * Adds 40 to each colour channel, capped at 255, and keeps alpha. FILL_LOW's channels become
     * 255, 162 and 224.
     */
    private fun lighten(argb: Int): Int {
        val a = (argb ushr 24) and 0xFF
        val r = minOf(255, ((argb ushr 16) and 0xFF) + 40)
        val g = minOf(255, ((argb ushr 8) and 0xFF) + 40)
        val b = minOf(255, (argb and 0xFF) + 40)
        return (a shl 24) or (r shl 16) or (g shl 8) or b
    }
}
