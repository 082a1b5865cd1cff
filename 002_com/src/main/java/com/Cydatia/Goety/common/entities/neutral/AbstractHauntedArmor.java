package com.Cydatia.Goety.common.entities.neutral;

import com.Cydatia.Goety.common.entities.ally.Summoned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A suit of armour a spirit moves, which may rest on a plinth like a golem. */
public abstract class AbstractHauntedArmor extends Summoned {
    protected AbstractHauntedArmor(EntityType<? extends AbstractHauntedArmor> type, Level level) {
        super(type, level);
    }
}
