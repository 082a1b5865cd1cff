package io.github.zallenex.hexlove.client

import dev.architectury.registry.client.rendering.ColorHandlerRegistry
import dev.architectury.registry.item.ItemPropertiesRegistry
import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.marriage.RingData
import io.github.zallenex.hexlove.registry.HexloveItems
import net.minecraft.class_326

/**
 * Registers the Soulbound Ring's item appearance: a "bound" item property and its aura tint,
 * the marriage's colour once married (see [RingData.auraColor]).
 */
object RingAppearance {

    fun init() {
        val ring = HexloveItems.SOULBOUND_RING.value

        // 1 once the ring is bound to an owner, otherwise 0
        ItemPropertiesRegistry.register(ring, Hexlove.id("bound"), { stack, _, _, _ ->
            if (RingData.boundTo(stack) != null) 1f else 0f
        })

        // Layer 1 carries the aura; every other layer stays white.
        ColorHandlerRegistry.registerItemColors(class_326 { stack, tintIndex ->
            if (tintIndex == 1) 0xFF000000.toInt() or RingData.auraColor(stack) else 0xFFFFFFFF.toInt()
        }, ring)
    }
}
