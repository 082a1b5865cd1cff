/*
 * Remembers an owner entity between lookups by UUID. A cached owner is reused while it is still in
 * a level, not removed and has the requested UUID; otherwise the server is searched, and the
 * result, even null, replaces the cache.
 */
package com.Welnerio.Goety.common.entities.util;

import com.Cydatia.Goety.utils.EntityFinder;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

public final class OwnerCache {
    @Nullable
    private LivingEntity owner;
    @Nullable
    private UUID missedId;
    private int missedTick;

    @Nullable
    public LivingEntity get(Level level, UUID ownerId) {
        LivingEntity cached = this.owner;
        return isCurrent(cached, ownerId) ? cached : this.resolve(level.getServer(), ownerId);
    }

    @Nullable
    public LivingEntity get(UUID ownerId) {
        LivingEntity cached = this.owner;
        // This overload takes the current server from the lifecycle hooks instead of from a level.
        return isCurrent(cached, ownerId) ? cached : this.resolve(ServerLifecycleHooks.getCurrentServer(), ownerId);
    }

    @Nullable
    private LivingEntity resolve(@Nullable MinecraftServer server, UUID ownerId) {
        // Skip repeated lookups for an owner that was already missing this tick.
        if (server != null && this.owner == null && ownerId.equals(this.missedId) && server.getTickCount() == this.missedTick) {
            return null;
        }
        LivingEntity found = EntityFinder.getLivingEntityByUuiD(server, ownerId);
        this.owner = found;
        if (found == null && server != null) {
            this.missedId = ownerId;
            this.missedTick = server.getTickCount();
        }
        return found;
    }

    private static boolean isCurrent(@Nullable LivingEntity cached, UUID ownerId) {
        return cached != null && cached.isAddedToLevel() && !cached.isRemoved() && ownerId.equals(cached.getUUID());
    }
}
