/*
 * Installs a lookup into AccessoryBeltAccess that returns the SPELL_BELT stack a player wears in
 * the Trinkets slot named belt in group legs. init must run for the lookup to exist. With no
 * trinket component or no matching slot, the lookup returns class_1799.field_8037.
 */
package io.github.zallenex.hexlove.fabric.compat

import dev.emi.trinkets.api.SlotReference
import dev.emi.trinkets.api.TrinketsApi
import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.compat.AccessoryBeltAccess
import io.github.zallenex.hexlove.registry.HexloveItems
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_3545

object FabricTrinketsBeltCompat {
    private const val BELT_SLOT: String ="belt"

    private const val BELT_GROUP="legs"
    fun init(){
        AccessoryBeltAccess.install{player: class_1657 ->
            val trinkets = TrinketsApi.getTrinketComponent(player).orElse(null)
            if(trinkets==null) return@install class_1799.field_8037

            val equipped: List<class_3545<SlotReference, class_1799>> =
                trinkets.getEquipped(HexloveItems.SPELL_BELT.value)
            val belt = equipped.asSequence()
                .filter { entry ->
                    val type = entry.method_15442().inventory().slotType
                    // Name and group must both match, so a belt in any other slot is ignored. The
                    // first matching entry wins.
                    type.name == BELT_SLOT && type.group == BELT_GROUP
                }
                .map { entry -> entry.method_15441() }
                .firstOrNull()

            belt?: class_1799.field_8037
        }
        Hexlove.LOGGER.info("Enabled Trinkets 3.7.2 Spell Belt compatibility")
    }
}
