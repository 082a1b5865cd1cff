/*
 * Implements a block whose POWERED flag is set by hit and cleared by a scheduled tick twenty ticks
 * later. getSignal reports 15 to every side while powered and 0 otherwise. A new hit drops the
 * pending tick at that position and schedules a fresh one, so the timer starts over.
 */
package com.Welnerio.Goety.common.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * A crystal that a spell or a beam charges: charged, it gives a full redstone signal for a
 * second.
 */
public class PolarCrystalBlock extends Block {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final int CHARGE_TICKS = 20;

    public PolarCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(POWERED, false));
    }

    /** Charges the crystal at pos, if there is one; a hit while charged starts the second anew. */
    public static void hit(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Client calls, and positions holding any other block, change nothing; the state is
        // changed only on the server.
        if (level.isClientSide || !(state.getBlock() instanceof PolarCrystalBlock crystal)) {
            return;
        }
        // An already powered crystal is not set again, which spares neighbours a redundant update.
        if (!state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, true), Block.UPDATE_ALL);
        }
        if (level instanceof ServerLevel serverLevel) {
            // Clearing the ticks in the one-block box drops the earlier pending tick. Without it,
            // hits at tick 0 and tick 15 would unpower the crystal at tick 20 instead of tick 35.
            serverLevel.getBlockTicks().clearArea(new BoundingBox(pos));
        }
        level.scheduleTick(pos, crystal, CHARGE_TICKS);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The check avoids a redundant block update if the crystal is already unpowered when the
        // tick runs.
        if (state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, false), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.getValue(POWERED) ? 15 : 0;
    }
}
