/*
 * A pathfinding goal that brings an extra servant back to its owner. It starts when the squared
 * distance passes 100 (10 blocks) and keeps going until the distance drops to 9 (3 blocks), so the
 * gap between the two thresholds stops it flickering on and off.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.api.entities.IOwned;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** An extra servant walks back to its owner once it is more than 10 blocks away, until within 3. */
class ExtraServantFollowGoal extends Goal {
    private final Mob mob;
    private final IOwned owned;

    ExtraServantFollowGoal(Mob mob, IOwned owned) {
        this.mob = mob;
        this.owned = owned;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = this.owned.getTrueOwner();
        // Having a target blocks the goal, so a fighting servant doesn't break off to follow.
        return owner != null && this.mob.getTarget() == null && this.mob.distanceToSqr(owner) > 100.0D;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity owner = this.owned.getTrueOwner();
        return owner != null && this.mob.getTarget() == null && this.mob.distanceToSqr(owner) > 9.0D;
    }

    @Override
    public void tick() {
        LivingEntity owner = this.owned.getTrueOwner();
        if (owner != null) {
            // The path is renewed each tick, since the owner keeps moving.
            this.mob.getNavigation().moveTo(owner, 1.0D);
        }
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }
}
