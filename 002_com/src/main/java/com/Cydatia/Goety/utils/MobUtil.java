package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.api.entities.IOwned;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

/** The mod's rules of who stands with whom. */
public final class MobUtil {
    private MobUtil() {
    }

    /**
     * Two entities are allies when they are one, share a team, one owns the other, or both have
     * the same owner.
     */
    public static boolean areAllies(@Nullable Entity first, @Nullable Entity second) {
        if (first == null || second == null) {
            return false;
        }
        if (first == second || first.isAlliedTo(second) || second.isAlliedTo(first)) {
            return true;
        }
        LivingEntity firstOwner = first instanceof IOwned owned ? owned.getTrueOwner() : null;
        LivingEntity secondOwner = second instanceof IOwned owned ? owned.getTrueOwner() : null;
        return firstOwner == second || secondOwner == first || firstOwner != null && firstOwner == secondOwner;
    }

    /** An owned mob may target anything that is neither its ally nor its owner's. */
    public static boolean isOwnedTargetable(Mob owned, LivingEntity target) {
        LivingEntity owner = owned instanceof IOwned iOwned ? iOwned.getTrueOwner() : null;
        return !areAllies(owned, target) && (owner == null || !areAllies(owner, target));
    }
}
