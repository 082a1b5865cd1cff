/*
 * Finds a living entity by UUID by scanning each level of a server in turn. The two shorter
 * overloads only choose the server, either from the lifecycle hooks or from a level, and then
 * defer to the third.
 */
package com.Cydatia.Goety.utils;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/** Finds living entities by UUID across the server's levels. */
public final class EntityFinder {
    private EntityFinder() {
    }

    @Nullable
    public static LivingEntity getLivingEntityByUuiD(UUID uuid) {
        // getCurrentServer gives null when no server is running, and the third overload turns that
        // into a null result.
        return getLivingEntityByUuiD(ServerLifecycleHooks.getCurrentServer(), uuid);
    }

    @Nullable
    public static LivingEntity getLivingEntityByUuiD(Level level, UUID uuid) {
        // On a client level getServer is null, so this lookup returns null there.
        return getLivingEntityByUuiD(level.getServer(), uuid);
    }

    @Nullable
    public static LivingEntity getLivingEntityByUuiD(@Nullable MinecraftServer server, UUID uuid) {
        if (server == null) {
            return null;
        }
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(uuid);
            // A non-living match does not stop the scan; it moves on to the next level, and the
            // first living match wins.
            if (entity instanceof LivingEntity living) {
                return living;
            }
        }
        return null;
    }
}
