/*
 * Registers a lookup with AccessoryRingAccess that, for a given player, returns each Soulbound
 * Ring equipped in a Trinkets slot named ring in the hand or offhand group. Each ring is paired
 * with a callback that marks that slot's inventory for update.
 */
package io.github.zallenex.hexlove.fabric.compat

import dev.emi.trinkets.api.TrinketsApi
import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.compat.AccessoryRingAccess
import io.github.zallenex.hexlove.registry.HexloveItems

internal object FabricTrinketsCompat {
    private const val RING_SLOT = "ring"

    fun init() {
        AccessoryRingAccess.install { player ->
            val component = TrinketsApi.getTrinketComponent(player).orElse(null) ?: return@install emptyList()
            component.getEquipped(HexloveItems.SOULBOUND_RING.value)
                .asSequence()
                .filter { equipped ->
                    val type = equipped.method_15442().inventory().slotType
                    // Rings in ring slots of any other group are skipped.
                    type.name == RING_SLOT && (type.group == "hand" || type.group == "offhand")
                }
                .map { equipped ->
                    // The callback flags the slot inventory for syncing after the ring stack changes.
                    AccessoryRingAccess.EquippedRing(equipped.method_15441()) {
                        equipped.method_15442().inventory().markUpdate()
                    }
                }
                .toList()
        }
        Hexlove.LOGGER.info("Enabled Trinkets 3.7.2 Soulbound Ring compatibility")
    }
}
