package com.Cydatia.Goety.common.entities.boss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** A boss, whose damage per hit is capped by the attributes config. */
public class Vizier extends Monster {
    public Vizier(EntityType<? extends Vizier> type, Level level) {
        super(type, level);
    }
}
