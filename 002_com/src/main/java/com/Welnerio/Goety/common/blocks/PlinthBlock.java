/*
 * Defines a flat plate block with a horizontal facing and a charged flag, backed by a plinth block
 * entity. Placing it copies the item's enchantments into that entity. The server ticks the entity,
 * while the client gets no ticker. Replacing the block with a different one calls release on the
 * entity before the base removal runs.
 */
package com.Welnerio.Goety.common.blocks;

import com.Welnerio.Goety.common.blocks.entities.PlinthBlockEntity;
import com.Welnerio.Goety.common.blocks.entities.WelnerioBlockEntities;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A plate a golem rests upon, facing the way it was placed; CHARGED while it holds a sleeper.
 * Plates laid side by side make a bed for a larger golem.
 */
public class PlinthBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");
    /**
     * The box is sixteen by two by sixteen pixels: the full footprint at an eighth of a block
     * high. Every state uses this shape, whatever its facing or charge.
     */
    private static final VoxelShape PLATE = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 2.0D, 16.0D);

    public PlinthBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is north and uncharged; placement then sets the facing.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(CHARGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CHARGED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return PLATE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The plate faces back toward the placer, so a player looking north places it facing
        // south.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /** The plinth keeps the enchantments of the item it was placed from. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // This only applies when a plinth entity exists at pos. Each enchantment holder is
        // unwrapped to its value and stored with its level, so an item with Sharpness III stores
        // Sharpness at 3, replacing any level already held for it.
        if (level.getBlockEntity(pos) instanceof PlinthBlockEntity plinth) {
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : stack.getEnchantments().entrySet()) {
                plinth.getEnchantments().put(entry.getKey().value(), entry.getIntValue());
            }
        }
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PlinthBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null on the client and for any other block-entity type, so only the server ticks
        // plinths; the cast inside relies on that type check.
        return level.isClientSide || type != WelnerioBlockEntities.PLINTH.get() ? null
                : (tickLevel, pos, tickState, blockEntity) -> ((PlinthBlockEntity) blockEntity).tick();
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real removal wakes the sleeper, not a change of CHARGED.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof PlinthBlockEntity plinth) {
            plinth.release();
        }
        // super comes after release because the base removal drops the block entity, and release
        // still needs it.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
