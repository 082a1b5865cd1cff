package com.Cydatia.Goety.api.entities;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/** A creature that has an owner. */
public interface IOwned {
    /** The owner itself, looked up by its id. */
    @Nullable
    LivingEntity getTrueOwner();

    /** The owner at the top of the chain: an owner's own owner where it has one. */
    @Nullable
    default LivingEntity getMasterOwner() {
        LivingEntity owner = this.getTrueOwner();
        return owner instanceof IOwned owned && owned.getTrueOwner() != null ? owned.getMasterOwner() : owner;
    }

    @Nullable
    UUID getOwnerId();

    void setTrueOwner(@Nullable LivingEntity owner);
}
