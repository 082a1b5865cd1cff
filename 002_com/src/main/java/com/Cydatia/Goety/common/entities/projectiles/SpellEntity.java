/*
 * Base for spell-made entities that remember the casting entity by id. The id is set by setOwner,
 * written to and read from save data, and resolved back to an entity through a cache on each
 * getOwner call.
 */
package com.Cydatia.Goety.common.entities.projectiles;

import com.Welnerio.Goety.common.entities.util.OwnerCache;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * An entity a spell makes: it remembers its owner by id, saves it, and finds it again after
 * loading.
 */
public abstract class SpellEntity extends Entity {
    @Nullable
    private UUID ownerId;
    private final OwnerCache ownerCache = new OwnerCache();

    protected SpellEntity(EntityType<? extends SpellEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Only the id is kept, so passing null clears the owner.
     */
    public void setOwner(@Nullable LivingEntity owner) {
        this.ownerId = owner != null ? owner.getUUID() : null;
    }

    @Nullable
    public LivingEntity getOwner() {
        // Null when no id is stored or the cache cannot find the entity in this level.
        return this.ownerId == null ? null : this.ownerCache.get(this.level(), this.ownerId);
    }

    /**
     * Nothing is synced, so the owner id never reaches a client on its own; there it stays null
     * unless setOwner is called on that side.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        if (this.ownerId != null) {
            compound.putUUID("Owner", this.ownerId);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        // A missing key clears the owner rather than keeping one set earlier.
        this.ownerId = compound.hasUUID("Owner") ? compound.getUUID("Owner") : null;
    }
}
