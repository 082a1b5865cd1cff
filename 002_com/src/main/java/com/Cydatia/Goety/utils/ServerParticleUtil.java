/*
 * Sends twenty soul particles from an entity's mid-height, spread by half its width and height on
 * each axis at speed 0.02, to players near that spot in the level.
 */
package com.Cydatia.Goety.utils;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class ServerParticleUtil {
    private ServerParticleUtil() {
    }

    /** Soul smoke rising around a mob that undeath settles on. */
    public static void summonUndeadParticles(ServerLevel level, Entity entity) {
        level.sendParticles(ParticleTypes.SOUL, entity.getX(), entity.getY() + entity.getBbHeight() * 0.5D, entity.getZ(), 20,
                entity.getBbWidth() * 0.5D, entity.getBbHeight() * 0.5D, entity.getBbWidth() * 0.5D, 0.02D);
    }
}
