package com.Cydatia.Goety.common.entities.boss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** A boss, whose damage per hit is capped by the attributes config. */
public class Apostle extends Monster {
    public Apostle(EntityType<? extends Apostle> type, Level level) {
        super(type, level);
    }
}
