/*
 * Keeps SealerHooks' record of sealer positions in step with the world. Placing a sealer on the
 * server adds its position, and replacing it with a different block takes the position out again,
 * so SealerHooks.isSealed only counts sealers that still stand.
 */
package com.Welnerio.Goety.common.blocks;

import com.Welnerio.Goety.common.blocks.entities.SealerHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A sealer: while it stands, the blocks around it can't be used, broken or blown up. */
public class SealerBlock extends Block {
    public SealerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Only server levels are recorded. A client level never gets a set, so removals there find
        // nothing to remove.
        if (!level.isClientSide) {
            SealerHooks.add(level, pos);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock())) {
            SealerHooks.remove(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
