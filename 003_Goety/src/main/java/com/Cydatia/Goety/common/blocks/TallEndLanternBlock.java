/*
 * A lantern that stands two blocks tall, stored as one block with a HALF property telling the
 * lower and upper cell apart. Placement only succeeds when the cell above can be replaced, and
 * setPlacedBy then writes the upper half there. Afterwards updateShape and canSurvive make each
 * half turn to air once its partner is gone, and playerWillDestroy covers breaking the upper half
 * in creative mode. Subclasses supply the outline of each half. Only the lower half gets an
 * EndLanternBlockEntity and a ticker, and that ticker runs on the client alone.
 */
package com.Cydatia.Goety.common.blocks;

import com.Cydatia.Goety.common.blocks.entities.EndLanternBlockEntity;
import com.Cydatia.Goety.common.blocks.entities.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class TallEndLanternBlock extends BaseEntityBlock implements EndLanternEmitter {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    protected TallEndLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is the lower half, so the defaultBlockState returned at placement
        // always starts as LOWER.
        this.registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    /**
     * Subclasses give one outline per half; getShape picks between them by HALF.
     */
    protected abstract VoxelShape lowerShape();

    protected abstract VoxelShape upperShape();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // HALF must be registered here, otherwise the setValue calls on it in the constructor and
        // elsewhere would find no such property.
        builder.add(HALF);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? this.lowerShape() : this.upperShape();
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos blockpos = context.getClickedPos();
        Level level = context.getLevel();
        // Room for the upper half is required: with a max build height of 320, a click at y=318
        // passes but y=319 fails, as 319 < 319 is false. Returning null cancels the placement.
        if (blockpos.getY() < level.getMaxBuildHeight() - 1 && level.getBlockState(blockpos.above()).canBeReplaced(context)) {
            return this.defaultBlockState();
        } else {
            return null;
        }
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Runs after the lower half is set and writes a copy of its state, switched to UPPER, into
        // the cell above.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf doubleblockhalf = state.getValue(HALF);
        // The lower half watches the block above it, the upper half the block below it
        if (direction.getAxis() == Direction.Axis.Y && doubleblockhalf == DoubleBlockHalf.LOWER == (direction == Direction.UP)) {
            // The half is kept only if the neighbour is this same block holding the opposite half;
            // any other block turns it into air.
            return neighborState.is(this) && neighborState.getValue(HALF) != doubleblockhalf ? state : Blocks.AIR.defaultBlockState();
        } else {
            // A lower half also becomes air when the block below changes and canSurvive no longer
            // holds for it.
            return doubleblockhalf == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
        }
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // A lower half always passes here, and only an upper half needs a matching lower half
        // directly below it.
        if (state.getValue(HALF) != DoubleBlockHalf.UPPER) {
            return true;
        } else {
            BlockState blockstate = level.getBlockState(pos.below());
            return blockstate.is(this) && blockstate.getValue(HALF) == DoubleBlockHalf.LOWER;
        }
    }

    @Override
    public void playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs only off the client, when isCreative() holds for the player and the upper half is hit;
        // the lower half below is cleared directly instead of through the neighbour update.
        if (!level.isClientSide && player.isCreative() && state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockPos blockpos = pos.below();
            BlockState blockstate = level.getBlockState(blockpos);
            if (blockstate.is(this) && blockstate.getValue(HALF) == DoubleBlockHalf.LOWER) {
                // The lower half is replaced with air here, so it is gone before the upper half
                // itself is removed.
                level.setBlock(blockpos, Blocks.AIR.defaultBlockState(), 35);
                level.levelEvent(player, 2001, blockpos, Block.getId(blockstate));
            }
        }

        // The parent behaviour still runs for every half, player and side, whether or not the
        // branch above fired.
        super.playerWillDestroy(level, pos, state, player);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the lower half carries a block entity; an upper half gets none.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? new EndLanternBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Off the client or on an upper half the result is null, so nothing ticks there;
        // createTickerHelper also gives a ticker only when the type matches END_LANTERN.
        return level.isClientSide && state.getValue(HALF) == DoubleBlockHalf.LOWER ? createTickerHelper(type, ModBlockEntities.END_LANTERN.get(), (tickLevel, tickPos, tickState, blockEntity) -> EndLanternBlockEntity.clientTick(tickLevel, tickPos, tickState, blockEntity)) : null;
    }
}
