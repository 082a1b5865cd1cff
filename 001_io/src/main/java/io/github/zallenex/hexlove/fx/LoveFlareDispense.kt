/*
 * Registers Behaviour through class_2315.method_10009 for every LOVE_FLARES item. When Behaviour
 * runs, it starts a LoveFlareShows display at the block next to the source in its facing
 * direction, using a side vector for orientation. It then removes one item from the stack.
 */
package io.github.zallenex.hexlove.fx

import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.item.LoveFlareItem
import io.github.zallenex.hexlove.registry.HexloveItems
import net.minecraft.class_1799
import net.minecraft.class_2315
import net.minecraft.class_2342
import net.minecraft.class_243
import net.minecraft.class_2741
import net.minecraft.class_2969
import net.minecraft.class_3218

object LoveFlareDispense {

    fun init() {
        for (entry in HexloveItems.LOVE_FLARES.values) {
            class_2315.method_10009(entry.value, Behaviour)
        }
    }

    private object Behaviour : class_2969() {
        override fun method_10135(source: class_2342, stack: class_1799): class_1799 {
            // A stack whose item is not a LoveFlareItem comes back untouched.
            val item = stack.method_7909() as? LoveFlareItem ?: return stack
            // With the server toggle off, nothing is consumed and method_27955 gets false, not the
            // true that follows a started show.
            if (!HexloveServerConfig.config.toggles.allowLoveFlares) {
                method_27955(false)
                return stack
            }

            val level: class_3218 = source.method_10207()
            val facing = source.method_10120().method_11654(class_2741.field_12525)
            // Horizontal facing gives its own right-hand side; vertical facing uses the fixed world right
            val side: class_243 = if (facing.method_10166().method_10179()) {
                // Example: offsets 1 and 0 give side (1, 0, 0), and offsets 0 and 1 give (0, 0,
                // -1).
                class_243(facing.method_10165().toDouble(), 0.0, -facing.method_10148().toDouble())
            } else {
                LoveFlareShows.WORLD_RIGHT
            }
            LoveFlareShows.start(
                level,
                item.flare,
                class_243.method_24953(source.method_10122().method_10093(facing)),
                side,
            )
            method_27955(true)
            // One item is used per started show, and the same stack, now smaller, is returned.
            stack.method_7934(1)
            return stack
        }
    }
}
