/*
 * A cloud of brewed gas that keeps its colour in synced data, so clients see the tint the server
 * sets. Each client tick hands the entity to the particle helper, and the colour is saved and
 * restored with the entity.
 */
package com.Cydatia.Goety.common.entities.util;

import com.Welnerio.Goety.common.entities.util.BrewGasParticles;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A cloud of brewed gas, tinted by its brew. */
public class BrewGas extends Entity {
    private static final EntityDataAccessor<Integer> DATA_COLOR = SynchedEntityData.defineId(BrewGas.class, EntityDataSerializers.INT);

    public BrewGas(EntityType<? extends BrewGas> type, Level level) {
        super(type, level);
        // Turns off block collision, so the cloud passes through blocks rather than resting on
        // them.
        this.noPhysics = true;
    }

    public int getColor() {
        return this.entityData.get(DATA_COLOR);
    }

    public void setColor(int color) {
        this.entityData.set(DATA_COLOR, color);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            // Particles are spawned only on the client; the server does nothing extra per tick.
            BrewGasParticles.clientTick(this);
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // A fresh cloud is white until setColor is called.
        builder.define(DATA_COLOR, 0xFFFFFF);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        compound.putInt("Color", this.getColor());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        // A save without a Color key reads as 0, giving black rather than the white a new cloud
        // starts with.
        this.setColor(compound.getInt("Color"));
    }
}
