/*
 * The client only returns early; the server builds the dummy, checks that it has room, spawns it
 * and then takes one from the stack.
 */
package io.github.zallenex.hexlove.item

import io.github.zallenex.hexlove.entity.MagicalDummyEntity
import io.github.zallenex.hexlove.registry.HexloveEntities

import net.minecraft.class_1269
import net.minecraft.class_1792
import net.minecraft.class_1838
import net.minecraft.class_3218
import net.minecraft.class_3532

/**
 * Places a [MagicalDummyEntity] against the clicked face, turned to face the
 * player and snapped to the nearest cardinal direction. Not consumed in creative.
 */
class MagicalDummyItem(properties: class_1792.class_1793) : class_1792(properties) {

    override fun method_7884(context: class_1838): class_1269 {
        val level = context.method_8045()
        if (level.field_9236) return class_1269.field_21466
        level as class_3218

        // The dummy goes in the block next to the clicked one, on the clicked face.
        val spot = context.method_8037().method_10093(context.method_8038())
        val player = context.method_8036()
        val facing = player?.let {
            // For player yaw 30: 30 + 180 = 210, which wraps to -150; -150 / 90 is -1.67 quarter
            // turns, which rounds to -2, giving -180. The dummy then faces back toward the player.
            // With no player the yaw is 0.
            class_3532.method_15393(it.method_36454() + 180f).let { yaw -> Math.round(yaw / 90f) * 90f }
        } ?: 0f

        val dummy = MagicalDummyEntity(HexloveEntities.MAGICAL_DUMMY.value, level)
        dummy.method_5808(
            spot.method_10263() + 0.5, spot.method_10264().toDouble(), spot.method_10260() + 0.5,
            facing, 0f
        )
        // Body and head follow the placed yaw.
        dummy.field_6283 = dummy.method_36454()
        dummy.field_6241 = dummy.method_36454()

        // If the space check fails, nothing spawns and the item is kept.
        if (!level.method_17892(dummy)) {
            return class_1269.field_5814
        }
        level.method_8649(dummy)

        if (player?.method_7337() != true) {
            context.method_8041().method_7934(1)
        }
        return class_1269.field_5812
    }
}
