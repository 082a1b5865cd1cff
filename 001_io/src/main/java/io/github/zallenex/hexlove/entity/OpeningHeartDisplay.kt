package io.github.zallenex.hexlove.entity

import io.github.zallenex.hexlove.item.LoveFlareItem
import io.github.zallenex.hexlove.mixin.MixinItemDisplayAccess
import io.github.zallenex.hexlove.registry.HexloveEntities

import java.util.UUID

import kotlin.math.cos
import kotlin.math.sin

import net.minecraft.class_1299
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_3222
import net.minecraft.class_811
import net.minecraft.class_8113

/**
 * The ritual item a player holds up, shown floating before them while the held copy is hidden:
 * it rises from chest height towards eye level over the ritual and sways as it goes. One display
 * per player, kept only while the ritual runs; it is never saved.
 */
class OpeningHeartDisplay(type: class_1299<*>, level: class_1937) : class_8113.class_8122(type, level) {

    /** Places the display before [player]; [remainingUseDuration] counts down to the ritual's end. */
    fun moveFor(player: class_3222, remainingUseDuration: Int) {
        // Progress runs 0..1 over a flare's ritual; a longer use stays at the start until it nears the end.
        val elapsed = (LoveFlareItem.RITUAL_TICKS - remainingUseDuration).coerceIn(0, LoveFlareItem.RITUAL_TICKS)
        val progress = elapsed.toDouble() / LoveFlareItem.RITUAL_TICKS
        // Yaw 0 looks towards +z; the display sits 0.9 blocks ahead along the horizontal look.
        val yaw = Math.toRadians(player.method_36454().toDouble())
        val sway = sin((player.method_37908().method_8510() % 360L) * 0.25) * 0.04
        method_5814(
            player.method_23317() - sin(yaw) * 0.9,
            player.method_23320() - 0.45 + progress * 0.4 + sway,
            player.method_23321() + cos(yaw) * 0.9,
        )
        // Turned to the player; the renderer adds its own half turn.
        method_36456(player.method_36454())
    }

    companion object {
        private val displays = HashMap<UUID, OpeningHeartDisplay>()

        /** [player]'s display, spawned with a single copy of [stack] when there is none yet in their level. */
        fun ensureFor(player: class_3222, stack: class_1799): OpeningHeartDisplay {
            val level = player.method_51469()
            displays[player.method_5667()]?.let { if (!it.method_31481() && it.method_37908() === level) return it }
            removeFor(player)
            val display = OpeningHeartDisplay(HexloveEntities.OPENING_HEART.value, level)
            display.method_32318(0).method_32332(stack.method_46651(1))
            (display as MixinItemDisplayAccess).hexloveSetItemTransform(class_811.field_4319)
            display.moveFor(player, player.method_6014())
            level.method_8649(display)
            displays[player.method_5667()] = display
            return display
        }

        /** Discards [player]'s display, if any. */
        fun removeFor(player: class_3222) {
            displays.remove(player.method_5667())?.method_31472()
        }
    }
}
