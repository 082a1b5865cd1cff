package io.github.zallenex.hexlove.fabric.compat

import dev.emi.trinkets.api.TrinketsApi
import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.compat.AccessoryInfuserAccess
import io.github.zallenex.hexlove.registry.HexloveItems
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799

internal object FabricTrinketsInfuserCompat {
    private const val GLOVE_SLOT = "glove"
    private const val GLOVE_GROUP = "hand"

    fun init() {
        // The crystallized infuser takes precedence; the brass one is looked up only when the
        // crystallized result fails the method_7960 check, and its result is returned unchecked.
        AccessoryInfuserAccess.install { player ->
            worn(player, HexloveItems.CRYSTALLIZED_INFUSER.value)
                .takeIf { !it.method_7960() }
                ?: worn(player, HexloveItems.BRASS_INFUSER.value)
        }
        Hexlove.LOGGER.info("Enabled Trinkets 3.7.2 Infuser compatibility")
    }

    /**
     * Returns the first stack of item in the "glove" slot of the "hand" group, or
     * class_1799.field_8037 when nothing matches or the player has no Trinkets component.
     */
    private fun worn(player: class_1657, item: class_1792): class_1799 {
        val component = TrinketsApi.getTrinketComponent(player).orElse(null) ?: return class_1799.field_8037
        return component.getEquipped(item)
            .asSequence()
            .filter { equipped ->
                val type = equipped.method_15442().inventory().slotType
                type.name == GLOVE_SLOT && type.group == GLOVE_GROUP
            }
            .map { it.method_15441() }
            .firstOrNull()
            ?: class_1799.field_8037
    }
}
