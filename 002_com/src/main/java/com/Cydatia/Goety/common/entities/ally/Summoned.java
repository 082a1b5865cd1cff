/*
 * A base for servant mobs that remember an owner by id and resolve the entity through a cache when
 * it is needed. The owner id feeds both the shield against friendly hits and the rule that a
 * servant never targets its owner. The bound position and the wandering flag together decide
 * whether it guards an area, and all four pieces of state are saved and restored with the entity.
 */
package com.Cydatia.Goety.common.entities.ally;

import com.Cydatia.Goety.api.entities.ally.IServant;
import com.Welnerio.Goety.common.entities.util.OwnerCache;
import com.Welnerio.Goety.common.entities.util.ShieldedHits;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A summoned servant: it keeps its owner's id, may be bound to a position, and wanders, stays,
 * guards or patrols as it is told.
 */
public abstract class Summoned extends PathfinderMob implements IServant {
    @Nullable
    private UUID ownerId;
    /**
     * Turns the stored id back into a living entity; getTrueOwner goes through it instead of
     * keeping a direct reference.
     */
    private final OwnerCache ownerCache = new OwnerCache();
    @Nullable
    private BlockPos boundPos;
    private boolean wandering;
    private boolean staying;

    protected Summoned(EntityType<? extends Summoned> type, Level level) {
        super(type, level);
    }

    @Override
    public void setTrueOwner(@Nullable LivingEntity owner) {
        // Only the id is kept, so passing null clears the owner and makes the servant ownerless.
        this.ownerId = owner != null ? owner.getUUID() : null;
    }

    @Override
    @Nullable
    public UUID getOwnerId() {
        return this.ownerId;
    }

    @Override
    @Nullable
    public LivingEntity getTrueOwner() {
        // Null when no owner id is stored; otherwise whatever the cache finds for that id in this
        // level, which may also be null.
        return this.ownerId == null ? null : this.ownerCache.get(this.level(), this.ownerId);
    }

    /** Friendly hits, from its owner or the owner's allies, are shielded. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The friendly check runs first, and when it holds, super.hurt is never called, so the hit
        // does no damage and returns false.
        return !ShieldedHits.isFriendly(this, source) && super.hurt(source, amount);
    }

    /** Sets the target as it is, past the checks a servant's own targeting makes. */
    public void overrideSetTarget(@Nullable LivingEntity target) {
        // Calls the parent directly, so unlike setTarget below it can aim the servant at its own
        // owner.
        super.setTarget(target);
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // A servant never turns on its owner.
        if (target == null || target != this.getTrueOwner()) {
            super.setTarget(target);
        }
    }

    @Override
    public boolean isGuardingArea() {
        // Guarding needs a bound position and the wandering flag off; the staying flag plays no
        // part here.
        return this.boundPos != null && !this.wandering;
    }

    @Override
    public boolean isCommanded() {
        // Fixed to false for every servant of this base.
        return false;
    }

    @Override
    public boolean isPatrolling() {
        return false;
    }

    @Override
    public void setBoundPos(@Nullable BlockPos pos) {
        this.boundPos = pos;
    }

    @Override
    @Nullable
    public BlockPos getBoundPos() {
        return this.boundPos;
    }

    @Override
    public void setWandering(boolean wandering) {
        this.wandering = wandering;
    }

    @Override
    public void setStaying(boolean staying) {
        this.staying = staying;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Owner and BoundPos are written only when set, so an ownerless or unbound servant saves
        // without those keys.
        if (this.ownerId != null) {
            tag.putUUID("Owner", this.ownerId);
        }
        if (this.boundPos != null) {
            // The position is packed into a single long.
            tag.putLong("BoundPos", this.boundPos.asLong());
        }
        tag.putBoolean("Wandering", this.wandering);
        tag.putBoolean("Staying", this.staying);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Missing keys read back as null, and the two flags read back as false, so an older save
        // loads as an ownerless, unbound, non-wandering servant.
        this.ownerId = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        this.boundPos = tag.contains("BoundPos") ? BlockPos.of(tag.getLong("BoundPos")) : null;
        this.wandering = tag.getBoolean("Wandering");
        this.staying = tag.getBoolean("Staying");
    }
}
