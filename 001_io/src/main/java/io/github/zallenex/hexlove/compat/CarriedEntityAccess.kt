package io.github.zallenex.hexlove.compat

import java.util.UUID

import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer

/**
 * Finds who carries an entity without compiling against a carrying mod, the same trick as the
 * accessory lookups: a bridge installs the lookup at startup. Without one, nothing is carried.
 */
object CarriedEntityAccess {
    private var lookup: ((MinecraftServer, UUID) -> class_3222?)? = null

    /** Replaces any earlier lookup. */
    fun install(carrier: (MinecraftServer, UUID) -> class_3222?) {
        lookup = carrier
    }

    /** The player carrying the entity [id], or null when nobody carries it (or no bridge is installed). */
    fun carrierOf(server: MinecraftServer, id: UUID): class_3222? = lookup?.invoke(server, id)

    /** Whether [player] carries the entity [target]. */
    fun isCarriedBy(player: class_3222, target: UUID): Boolean {
        val server = player.method_5682() ?: return false
        return carrierOf(server, target)?.method_5667() == player.method_5667()
    }
}
