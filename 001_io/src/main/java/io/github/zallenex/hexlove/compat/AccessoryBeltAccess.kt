package io.github.zallenex.hexlove.compat

import io.github.zallenex.hexlove.registry.HexloveItems
import net.minecraft.class_1657
import net.minecraft.class_1799

/**
 * Reads the worn spell belt without compiling against Accessories.
 *
 * The bridge is installed at runtime and consulted here. Without the bridge you fall back to
 * carrying the belt in your inventory.
 */
object AccessoryBeltAccess {

    private var lookup: ((class_1657) -> class_1799)? = null

    /** Called at startup if Accessories is present. */
    fun install(worn: (class_1657) -> class_1799) {
        lookup = worn
    }

    fun wornBelt(player: class_1657): class_1799 {
        // An empty stack from the bridge counts as no worn belt and falls through to the inventory
        // search.
        lookup?.invoke(player)?.takeIf { !it.method_7960() }?.let { return it }
        // Fall back to inventory.
        val inventory = player.method_31548()
        // Slots are searched in order and the first belt found wins.
        for (slot in 0 until inventory.method_5439()) {
            val stack = inventory.method_5438(slot)
            if (stack.method_31574(HexloveItems.SPELL_BELT.value)) return stack
        }
        return class_1799.field_8037
    }
}
