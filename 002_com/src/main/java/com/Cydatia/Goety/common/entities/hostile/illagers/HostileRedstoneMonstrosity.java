/*
 * A plain monster form of the redstone monstrosity, with no owner and none of the servant
 * behaviour.
 */
package com.Cydatia.Goety.common.entities.hostile.illagers;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** The redstone monstrosity that fights for the illagers. */
public class HostileRedstoneMonstrosity extends Monster {
    public HostileRedstoneMonstrosity(EntityType<? extends HostileRedstoneMonstrosity> type, Level level) {
        super(type, level);
    }
}
