package com.Cydatia.Goety.common.blocks;

import com.Cydatia.Goety.client.particles.ModParticleTypes;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A block that burns End flames at points of its own, ticked on the client. */
public interface EndLanternEmitter {
    /** Where the flames burn, as offsets from the lower block's corner. */
    List<Emitter> getEmitters(BlockState state);

    /**
     * A flame lasts 20 ticks, so one is lit with its halo every 20 ticks of age; a spark now and
     * then flies off it.
     */
    static void tick(Level level, Emitter emitter, double x, double y, double z, int age, RandomSource random) {
        if (age % 20 == 0) {
            level.addParticle(ModParticleTypes.END_FLAME.get(), x, y, z, 0.0D, 0.0D, 0.0D);
            level.addParticle(ModParticleTypes.END_HALO.get(), x, y, z, 0.0D, 0.0D, 0.0D);
        }
        if (random.nextInt(10) == 0) {
            level.addParticle(ModParticleTypes.END_FIRE_SPARK.get(), x, y, z, 0.0D, 0.02D, 0.0D);
        }
    }

    record Emitter(Vec3 offset) {
    }
}
