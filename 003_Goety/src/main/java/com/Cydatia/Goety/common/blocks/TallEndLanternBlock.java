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

/**
 * Each lantern is two stacked blocks told apart by HALF; only the lower half holds the block
 * entity and the client ticker.
 */
public abstract class TallEndLanternBlock extends BaseEntityBlock implements EndLanternEmitter {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    protected TallEndLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    protected abstract VoxelShape lowerShape();

    protected abstract VoxelShape upperShape();

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(HALF);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? this.lowerShape() : this.upperShape();
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos blockpos = context.m_8083_();
        Level level = context.m_43725_();
        // The "- 1" keeps room for the upper half inside the level, and the block above must
        // accept this placement; otherwise null refuses it.
        if (blockpos.m_123342_() < level.m_151558_() - 1 && level.m_8055_(blockpos.m_7494_()).m_60629_(context)) {
            return this.m_49966_();
        } else {
            return null;
        }
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Writes the upper half above the placed one; the height check on placement ensures that
        // spot is in the level.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf doubleblockhalf = state.m_61143_(HALF);
        // The lower half watches the block above it, the upper half the block below it
        if (direction.m_122434_() == Direction.Axis.Y && doubleblockhalf == DoubleBlockHalf.LOWER == (direction == Direction.UP)) {
            // A half stays only while its partner is this block with the opposite HALF; otherwise
            // it becomes air, so losing either half removes the other.
            return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) != doubleblockhalf ? state : Blocks.f_50016_.m_49966_();
        } else {
            // A lower half also becomes air when the block below changes and m_7898_ no longer
            // holds for it.
            return doubleblockhalf == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !state.m_60710_(level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
        }
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // A lower half always passes; an upper half is valid only right above a lower half of this
        // block.
        if (state.m_61143_(HALF) != DoubleBlockHalf.UPPER) {
            return true;
        } else {
            BlockState blockstate = level.m_8055_(pos.m_7495_());
            return blockstate.m_60713_(this) && blockstate.m_61143_(HALF) == DoubleBlockHalf.LOWER;
        }
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs only off the client, when m_7500_() holds for the player and the upper half is hit;
        // the lower half below is cleared directly instead of through the neighbour update.
        if (!level.f_46443_ && player.m_7500_() && state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            BlockPos blockpos = pos.m_7495_();
            BlockState blockstate = level.m_8055_(blockpos);
            if (blockstate.m_60713_(this) && blockstate.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
                level.m_7731_(blockpos, Blocks.f_50016_.m_49966_(), 35);
                level.m_5898_(player, 2001, blockpos, Block.m_49956_(blockstate));
            }
        }

        super.m_5707_(level, pos, state, player);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the lower half gets an EndLanternBlockEntity, giving one per lantern.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? new EndLanternBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Client side only, and only for the lower half, matching where the block entity exists.
        return level.f_46443_ && state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? m_152132_(type, ModBlockEntities.END_LANTERN.get(), (tickLevel, tickPos, tickState, blockEntity) -> EndLanternBlockEntity.clientTick(tickLevel, tickPos, tickState, (EndLanternBlockEntity)blockEntity)) : null;
    }
}
