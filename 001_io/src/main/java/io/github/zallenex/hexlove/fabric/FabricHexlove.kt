/*
 * Fabric entry point that runs the shared setup and then the post-registry setup in that order,
 * followed by one compat init that always runs. The three Trinkets compat inits run only when a
 * mod with the id trinkets is loaded.
 */
package io.github.zallenex.hexlove.fabric

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.fabric.compat.FabricCarryOnCompat
import io.github.zallenex.hexlove.fabric.compat.FabricTrinketsBeltCompat
import io.github.zallenex.hexlove.fabric.compat.FabricTrinketsCompat
import io.github.zallenex.hexlove.fabric.compat.FabricTrinketsInfuserCompat
import net.fabricmc.api.ModInitializer
import net.fabricmc.loader.api.FabricLoader

object FabricHexlove : ModInitializer {
    override fun onInitialize() {
        Hexlove.init()
        Hexlove.initPostRegistry()
        FabricCarryOnCompat.init()
        if (FabricLoader.getInstance().isModLoaded("trinkets")) {
            FabricTrinketsCompat.init()
            FabricTrinketsBeltCompat.init()
            FabricTrinketsInfuserCompat.init()
        }
    }
}
