package io.github.zallenex.hexlove.client

import dev.architectury.registry.client.rendering.ColorHandlerRegistry
import dev.architectury.registry.item.ItemPropertiesRegistry
import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.soul.SoulThreadColours
import io.github.zallenex.hexlove.spell.Spell
import net.minecraft.class_1799
import net.minecraft.class_326

/**
 * Registers the spell items' appearance: a woven spell is tinted with its core thread's filament
 * colour, and the spell cannon gets a "loaded" item property and the loaded spell's tint.
 */
object SpellAppearance {

    fun init() {
        val woven = HexloveItems.WOVEN_SPELL.value
        val cannon = HexloveItems.SPELL_CANNON.value

        // 1 while a spell is loaded in the cannon, otherwise 0
        ItemPropertiesRegistry.register(cannon, Hexlove.id("loaded"), { stack, _, _, _ ->
            if (SpellData.cannonLoaded(stack).method_7960()) 0f else 1f
        })

        // Layer 1 carries the spell's colour; every other layer, and a stack without a spell,
        // stays white.
        ColorHandlerRegistry.registerItemColors(class_326 { stack, tintIndex ->
            if (tintIndex == 1) filament(stack) else 0xFFFFFFFF.toInt()
        }, woven)
        ColorHandlerRegistry.registerItemColors(class_326 { stack, tintIndex ->
            if (tintIndex == 1) filament(SpellData.cannonLoaded(stack)) else 0xFFFFFFFF.toInt()
        }, cannon)
    }

    private fun filament(stack: class_1799): Int {
        val spell = Spell.of(stack) ?: return 0xFFFFFFFF.toInt()
        return SoulThreadColours.filament(spell.core.donor, spell.core.integrity)
    }
}
