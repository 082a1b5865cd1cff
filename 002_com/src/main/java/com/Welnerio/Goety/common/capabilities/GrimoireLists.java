package com.Welnerio.Goety.common.capabilities;

import com.Cydatia.Goety.utils.EntityFinder;

import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class GrimoireLists {
    private GrimoireLists() {
    }

    /**
     * Whether the target's uuid is in the set and looks up to this very entity, which must not be the owner.
     */
    public static boolean resolvesTo(Player owner, Set<UUID> uuids, LivingEntity target) {
        // An empty set answers false at once, without looking the uuid up.
        if (uuids.isEmpty() || !uuids.contains(target.getUUID())) return false;
        LivingEntity living = EntityFinder.getLivingEntityByUuiD(target.getUUID());
        // The lookup must return this very instance, so another entity holding the same uuid never
        // counts, and the owner never does.
        return living != null && living != owner && target.equals(living);
    }
}
