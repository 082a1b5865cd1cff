/*
 * A servant skeleton with a looping idle animation that plays on the client. It counts as hostile
 * exactly while it has no stored owner id.
 */
package com.Cydatia.Goety.common.entities.ally.undead.skeleton;

import com.Cydatia.Goety.common.entities.ally.Summoned;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The rogueguard: a skeleton servant, drawn in its hostile colours while it has no owner. */
public class RogueguardServant extends Summoned {
    public final AnimationState idleAnimationState = new AnimationState();

    public RogueguardServant(EntityType<? extends RogueguardServant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            // The animation state lives only on the client; startIfStopped leaves it running once
            // it has begun.
            this.idleAnimationState.startIfStopped(this.tickCount);
        }
    }

    public boolean isHostile() {
        // Based on the saved id, not on a resolved entity, so a servant whose owner is offline
        // still counts as owned.
        return this.getOwnerId() == null;
    }
}
