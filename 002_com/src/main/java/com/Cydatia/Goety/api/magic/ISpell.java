package com.Cydatia.Goety.api.magic;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/** What a focus casts when its wand is used. */
public interface ISpell {
    void castSpell(ServerLevel level, LivingEntity caster);
}
