package io.github.zallenex.hexlove.fabric.compat

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.compat.CarriedEntityAccess

import net.fabricmc.loader.api.FabricLoader

import tschipp.carryon.common.carry.CarryOnData
import tschipp.carryon.common.carry.CarryOnDataManager

/**
 * Lets bonds follow a mob that a player picked up with Carry On: a carried entity lives only as
 * NBT in its carrier's data, so it is found by the `UUID` saved there.
 */
object FabricCarryOnCompat {
    private const val CARRY_ON = "carryon"

    /** Installs the lookup when Carry On is loaded; otherwise nothing is ever carried. */
    fun init() {
        if (!FabricLoader.getInstance().isModLoaded(CARRY_ON)) return
        CarriedEntityAccess.install { server, id ->
            server.method_3760().method_14571().firstOrNull { player ->
                val data = CarryOnDataManager.getCarryData(player)
                val saved = data.contentNbt
                data.isCarrying(CarryOnData.CarryType.ENTITY) && saved.method_25928("UUID") && saved.method_25926("UUID") == id
            }
        }
        Hexlove.LOGGER.info("Enabled Carry On compatibility")
    }
}
