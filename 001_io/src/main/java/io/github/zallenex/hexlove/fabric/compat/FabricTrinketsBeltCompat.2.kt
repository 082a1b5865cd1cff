package io.github.zallenex.hexlove.fabric.compat

import dev.emi.trinkets.api.TrinketsApi
import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.compat.AccessoryBeltAccess
import io.github.zallenex.hexlove.registry.HexloveItems
import net.minecraft.class_1799

internal object FabricTrinketsBeltCompat {
    private const val BELT_SLOT = "belt"
    private const val BELT_GROUP = "legs"

    fun init() {
        // Only the first Spell Belt worn in a slot named "belt" in the "legs" group counts; a belt
        // in any other Trinkets slot is ignored.
        AccessoryBeltAccess.install { player ->
            val component = TrinketsApi.getTrinketComponent(player).orElse(null) ?: return@install class_1799.field_8037
            component.getEquipped(HexloveItems.SPELL_BELT.value)
                .asSequence()
                .filter { equipped ->
                    val type = equipped.method_15442().inventory().slotType
                    type.name == BELT_SLOT && type.group == BELT_GROUP
                }
                .map { it.method_15441() }
                .firstOrNull()
                ?: class_1799.field_8037
        }
        Hexlove.LOGGER.info("Enabled Trinkets 3.7.2 Spell Belt compatibility")
    }
}
