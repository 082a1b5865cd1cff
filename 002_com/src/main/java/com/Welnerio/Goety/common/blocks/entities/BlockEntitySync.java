/*
 * Decides whether a block entity needs a client sync. With no players watching its chunk, or with
 * an update tag equal to the last one sent, it only marks the entity dirty. Otherwise it runs the
 * caller's callback. The caller stores the returned tag as lastSent for the next call.
 */
package com.Welnerio.Goety.common.blocks.entities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class BlockEntitySync {
    private BlockEntitySync() {}

    @Nullable
    public static CompoundTag markUpdatedIfChanged(BlockEntity blockEntity, @Nullable CompoundTag lastSent, Runnable markUpdated) {
        if (blockEntity.getLevel() instanceof ServerLevel serverLevel) {
            if (serverLevel.getChunkSource().chunkMap.getPlayers(new ChunkPos(blockEntity.getBlockPos()), false).isEmpty()) {
                blockEntity.setChanged();
                return null;
            }

            CompoundTag updateTag = blockEntity.getUpdateTag(serverLevel.registryAccess());
            if (updateTag.equals(lastSent)) {
                blockEntity.setChanged();
                return lastSent;
            }

            markUpdated.run();
            return updateTag;
        }

        // When the level is not a ServerLevel, the callback runs and null is returned, so nothing
        // is cached.
        markUpdated.run();
        return null;
    }
}
