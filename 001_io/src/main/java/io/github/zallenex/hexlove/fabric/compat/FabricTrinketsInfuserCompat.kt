/*
 * Installs a lookup into AccessoryInfuserAccess that returns the infuser a player wears in the
 * Trinkets glove slot of group hand. init performs the install and logs it. worn does the search
 * for one item, and the installed lambda calls it once or twice, in order of preference.
 */
package io.github.zallenex.hexlove.fabric.compat

import dev.emi.trinkets.api.SlotReference
import dev.emi.trinkets.api.TrinketsApi
import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.compat.AccessoryInfuserAccess
import io.github.zallenex.hexlove.registry.HexloveItems
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_3545

object FabricTrinketsInfuserCompat {
    private const val GLOVE_SLOT = "glove"

    private const val GLOVE_GROUP = "hand"
    fun init() {
        AccessoryInfuserAccess.install { player: class_1657 ->
            // Prefer a worn crystallized infuser, fall back to a brass one. The brass one is looked
            // up only when the crystallized result fails the method_7960 check, and its result is
            // returned unchecked.
            worn(player, HexloveItems.CRYSTALLIZED_INFUSER.value).takeIf { !it.method_7960() }
                ?: worn(player, HexloveItems.BRASS_INFUSER.value)
        }
        Hexlove.LOGGER.info("Enabled Trinkets 3.7.2 Infuser compatibility")
    }
    /**
     * Filters the equipped copies of item to slot types named glove in group hand and returns the
     * first one's stack. If the player has no trinket component or nothing matches, it returns
     * class_1799.field_8037. Entries held in any other Trinkets slot never count.
     */
    private fun worn(player: class_1657, item: class_1792): class_1799 {
        val trinkets = TrinketsApi.getTrinketComponent(player).orElse(null)
            ?: return class_1799.field_8037
            val equipped: List<class_3545<SlotReference, class_1799>> = trinkets.getEquipped(item)
                return equipped.asSequence()
                    .filter { entry ->
                        val type = entry.method_15442().inventory().slotType
                        type.name == GLOVE_SLOT && type.group == GLOVE_GROUP
                    }
                    .map { entry -> entry.method_15441() }
                    .firstOrNull()
                    ?: class_1799.field_8037
        }
}
