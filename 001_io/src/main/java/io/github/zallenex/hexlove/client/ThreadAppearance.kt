package io.github.zallenex.hexlove.client

import dev.architectury.registry.client.rendering.ColorHandlerRegistry
import dev.architectury.registry.item.ItemPropertiesRegistry
import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.item.SoulThreadItem
import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.soul.SoulThreadColours
import io.github.zallenex.hexlove.soul.ZallenexEasterEgg
import net.minecraft.class_326

/**
 * Registers the soul thread's item appearance: three colour tints driven by the
 * donor soul and the thread's integrity, plus a "zallenex" item property. Any thread
 * holding the easter-egg donor's soul renders untinted.
 */
object ThreadAppearance {

    fun init() {
        val thread: SoulThreadItem = HexloveItems.SOUL_THREAD.value

        // 1 when the thread is filled with the easter-egg donor's soul, otherwise 0
        ItemPropertiesRegistry.register(thread, Hexlove.id("zallenex"), { stack, _, _, _ ->
            if (ThreadData.isFilled(stack) && ThreadData.donorId(stack) == ZallenexEasterEgg.DONOR) 1f else 0f
        })

        // The easter-egg check runs before the tint-index switch, so a matching donor leaves every
        // layer white, not just one.
        ColorHandlerRegistry.registerItemColors(class_326 { stack, tintIndex ->
            if (ThreadData.isFilled(stack) && ThreadData.donorId(stack) == ZallenexEasterEgg.DONOR) {
                0xFFFFFFFF.toInt() // untinted
            } else when (tintIndex) {
                // Layers 1 and 2 depend on donor and integrity, and layer 3 on integrity alone.
                // Index 0 and any other index stay white.
                1 -> SoulThreadColours.aura(ThreadData.donorId(stack), ThreadData.integrity(stack))
                2 -> SoulThreadColours.filament(ThreadData.donorId(stack), ThreadData.integrity(stack))
                3 -> SoulThreadColours.core(ThreadData.integrity(stack))
                else -> 0xFFFFFFFF.toInt()
            }
        }, thread)
    }
}
