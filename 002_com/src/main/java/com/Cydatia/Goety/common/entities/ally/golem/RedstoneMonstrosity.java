/*
 * Gives the redstone monstrosity the owner tracking, friendly-hit shielding, bound position and
 * saved state of Summoned, and marks it as a golem.
 */
package com.Cydatia.Goety.common.entities.ally.golem;

import com.Cydatia.Goety.api.entities.IGolem;
import com.Cydatia.Goety.common.entities.ally.Summoned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The redstone monstrosity as a servant golem. */
public class RedstoneMonstrosity extends Summoned implements IGolem {
    public RedstoneMonstrosity(EntityType<? extends RedstoneMonstrosity> type, Level level) {
        super(type, level);
    }
}
