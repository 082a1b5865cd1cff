package com.Cydatia.Goety.api.entities.ally;

import com.Cydatia.Goety.api.entities.IOwned;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/** An owned creature that can be told to wander, stay, guard an area or patrol. */
public interface IServant extends IOwned {
    boolean isGuardingArea();

    boolean isCommanded();

    boolean isPatrolling();

    void setBoundPos(@Nullable BlockPos pos);

    @Nullable
    BlockPos getBoundPos();

    void setWandering(boolean wandering);

    void setStaying(boolean staying);
}
