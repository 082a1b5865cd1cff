package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.nature.ChimeraNatures

import net.minecraft.class_2960
import net.minecraft.class_310

/** The hunger row's icons for the local player's chimera Nature. */
object NatureHudIcons {
    private val SERENE_ICONS: class_2960 = Hexlove.id("textures/gui/serene_icons.png")
    private val FEROCIOUS_ICONS: class_2960 = Hexlove.id("textures/gui/ferocious_icons.png")

    /** The atlas the food icons are drawn from: the Nature's own, or [vanilla] without one. */
    @JvmStatic
    fun currentFoodAtlas(vanilla: class_2960): class_2960 {
        val player = class_310.method_1551().field_1724 ?: return vanilla
        return when {
            ChimeraNatures.isSerene(player) -> SERENE_ICONS
            ChimeraNatures.isFerocious(player) -> FEROCIOUS_ICONS
            else -> vanilla
        }
    }
}
