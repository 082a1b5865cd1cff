package com.Welnerio.Goety.common.blocks.entities;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** Where the sealers of each server level stand, and what they seal. */
public final class SealerHooks {
    /** How far a sealer reaches on each axis. */
    public static final int RADIUS = 8;
    private static final Map<LevelAccessor, Set<BlockPos>> SEALERS = new WeakHashMap<>();

    private SealerHooks() {
    }

    public static void add(Level level, BlockPos pos) {
        SEALERS.computeIfAbsent(level, key -> new HashSet<>()).add(pos.immutable());
    }

    public static void remove(Level level, BlockPos pos) {
        Set<BlockPos> sealers = SEALERS.get(level);
        if (sealers != null) {
            sealers.remove(pos);
        }
    }

    /** Whether some sealer of this level stands within RADIUS of pos on every axis. */
    public static boolean isSealed(LevelAccessor level, BlockPos pos) {
        Set<BlockPos> sealers = SEALERS.get(level);
        if (sealers == null) {
            return false;
        }
        for (BlockPos sealer : sealers) {
            if (Math.abs(sealer.getX() - pos.getX()) <= RADIUS && Math.abs(sealer.getY() - pos.getY()) <= RADIUS
                    && Math.abs(sealer.getZ() - pos.getZ()) <= RADIUS) {
                return true;
            }
        }
        return false;
    }

    public static void clear(Level level) {
        SEALERS.remove(level);
    }
}
