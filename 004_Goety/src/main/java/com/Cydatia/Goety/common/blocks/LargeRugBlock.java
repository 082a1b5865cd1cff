/*
 * Lays out floor rugs that span a grid of tiles: placement checks every tile of a columns-by-rows
 * grid measured from the clicked block, the clicked block becomes part 0, and setPlacedBy then
 * fills the other tiles, each storing row * columns + column. Columns run clockwise of the facing
 * and rows run along it, so partPos and originPos convert between a part and its origin.
 * updateShape turns a part into air when its support is gone or a grid neighbour no longer
 * matches, so removing one tile makes the rest of the rug fall apart. Subclasses supply the part
 * property, grid size and half-depth last row.
 */
package com.Cydatia.Goety.common.blocks;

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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Base class for rug blocks that span multiple tiles, laid out on the floor
 * relative to the player's placement direction. Subclasses decide the grid
 * shape (columns/rows), how the states are numbered, and whether the final
 * row only covers half a tile. Every part stores just an integer index and
 * resolves back to the origin on demand.
 */
public abstract class LargeRugBlock extends Block {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Sized for the 3 x 2 SmallEnderRug grid; PART_12 fits the 6 x 2 EnderRug grid.
     */
    public static final IntegerProperty PART_6 = IntegerProperty.create("part", 0, 5);
    public static final IntegerProperty PART_12 = IntegerProperty.create("part", 0, 11);
    /**
     * One pixel high; the half shapes below cover only the half of a last-row tile that borders
     * the previous row, so HALF_NORTH (used when facing north) keeps the southern half.
     */
    private static final VoxelShape FULL = Block.box(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);
    private static final VoxelShape HALF_NORTH = Block.box(0.0, 0.0, 8.0, 16.0, 1.0, 16.0);
    private static final VoxelShape HALF_SOUTH = Block.box(0.0, 0.0, 0.0, 16.0, 1.0, 8.0);
    private static final VoxelShape HALF_EAST = Block.box(0.0, 0.0, 0.0, 8.0, 1.0, 16.0);
    private static final VoxelShape HALF_WEST = Block.box(8.0, 0.0, 0.0, 16.0, 1.0, 16.0);

    public LargeRugBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // partProperty is already read here, while the superclass constructor runs, so
        // implementations must return a value that needs no subclass instance fields.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(this.partProperty(), 0));
    }

    public abstract IntegerProperty partProperty();

    public abstract int columns();

    public abstract int rows();

    /** Whether the final row only covers half a tile. */
    public boolean halfLastRow() {
        return false;
    }

    /**
     * With 3 columns, part 4 gives column 4 % 3 = 1 and row 4 / 3 = 1.
     */
    public int column(BlockState state) {
        return state.getValue(this.partProperty()) % this.columns();
    }

    public int row(BlockState state) {
        return state.getValue(this.partProperty()) / this.columns();
    }

    /**
     * Facing north, clockwise is east, so column 2, row 1 lies two blocks east and one north of
     * the origin.
     */
    public BlockPos partPos(BlockPos origin, Direction facing, int column, int row) {
        return origin.relative(facing.getClockWise(), column).relative(facing, row);
    }

    /**
     * Inverse of partPos: steps counter-clockwise by the column and backwards by the row.
     */
    public BlockPos originPos(BlockState state, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        return pos.relative(facing.getCounterClockWise(), this.column(state)).relative(facing.getOpposite(), this.row(state));
    }

    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only the final row is narrowed, and only for subclasses that request it.
        if (this.halfLastRow() && this.row(state) == this.rows() - 1) {
            VoxelShape shape;
            switch (state.getValue(FACING)) {
                case SOUTH -> shape = HALF_SOUTH;
                case EAST -> shape = HALF_EAST;
                case WEST -> shape = HALF_WEST;
                default -> shape = HALF_NORTH;
            }

            return shape;
        } else {
            return FULL;
        }
    }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Any non-air block below counts as support.
        return !level.isEmptyBlock(pos.below());
    }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos origin = context.getClickedPos();
        Direction facing = context.getHorizontalDirection();
        BlockState state = this.defaultBlockState().setValue(FACING, facing);

        // Includes the clicked tile itself (row 0, column 0); any tile outside the world border,
        // not replaceable, or over air rejects the whole placement with null.
        for(int row = 0; row < this.rows(); ++row) {
            for(int column = 0; column < this.columns(); ++column) {
                BlockPos pos = this.partPos(origin, facing, column, row);
                if (!level.getWorldBorder().isWithinBounds(pos) || !level.getBlockState(pos).canBeReplaced(context) || !this.canSurvive(state, level, pos)) {
                    return null;
                }
            }
        }

        return state;
    }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Extra parts are placed on the server only; flag 3 notifies neighbours and syncs clients.
        // Each new part prompts already-placed neighbours to run updateShape, which finds the
        // index they expect.
        if (!level.isClientSide) {
            Direction facing = state.getValue(FACING);

            for(int row = 0; row < this.rows(); ++row) {
                for(int column = 0; column < this.columns(); ++column) {
                    if (row != 0 || column != 0) {
                        level.setBlock(this.partPos(pos, facing, column, row), state.setValue(this.partProperty(), row * this.columns() + column), 3);
                    }
                }
            }

        }
    }

    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Losing the block below removes just this part; its grid neighbours then see it missing
        // and remove themselves.
        if (direction == Direction.DOWN) {
            return this.canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
        } else {
            if (direction.getAxis().isHorizontal()) {
                Direction facing = state.getValue(FACING);
                int column = this.column(state);
                int row = this.row(state);
                // Maps the changed side to the neighbour's grid position; the final else is the
                // side opposite the facing, the previous row. Facing north, part 4 of a 3-column
                // rug getting an update from the east expects part 5 there.
                if (direction == facing.getClockWise()) {
                    ++column;
                } else if (direction == facing.getCounterClockWise()) {
                    --column;
                } else if (direction == facing) {
                    ++row;
                } else {
                    --row;
                }

                // Sides that lead outside the grid are ignored, so only neighbours belonging to
                // this rug are checked.
                if (column >= 0 && column < this.columns() && row >= 0 && row < this.rows()) {
                    boolean intact = neighbor.is(this) && neighbor.getValue(FACING) == facing && neighbor.getValue(this.partProperty()) == row * this.columns() + column;
                    if (!intact) {
                        return Blocks.AIR.defaultBlockState();
                    }
                }
            }

            return state;
        }
    }

    public void playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative mode the origin is cleared directly; flag 35 adds drop suppression to the
        // usual 3, and event 2001 plays the break effect for the origin's state.
        if (!level.isClientSide && player.isCreative() && state.getValue(this.partProperty()) != 0) {
            BlockPos origin = this.originPos(state, pos);
            BlockState originState = level.getBlockState(origin);
            if (originState.is(this) && originState.getValue(this.partProperty()) == 0) {
                level.setBlock(origin, Blocks.AIR.defaultBlockState(), 35);
                level.levelEvent(player, 2001, origin, Block.getId(originState));
            }
        }

        super.playerWillDestroy(level, pos, state, player);
    }

    public BlockState rotate(BlockState state, Rotation rotation) {
        // Parts are laid out relative to FACING, so turning the facing turns the whole layout;
        // part indices stay unchanged.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    public BlockState mirror(BlockState state, Mirror mirror) {
        // A mirror swaps the column side, so the column index is reversed to keep columns
        // clockwise of the mirrored facing.
        if (mirror == Mirror.NONE) {
            return state;
        }
        // With 3 columns, part 3 (column 0, row 1) becomes column 2, giving part 5; part 4 keeps
        // column 1.
        int column = this.columns() - 1 - this.column(state);
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING))).setValue(this.partProperty(), this.row(state) * this.columns() + column);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The property added depends on the subclass, so state counts differ: 4 facings times 6 or
        // 12 parts.
        builder.add(FACING, this.partProperty());
    }

    /**
     * Six columns by two rows, giving parts 0 to 11, which exactly fills PART_12.
     */
    public static class EnderRug extends LargeRugBlock {
        public EnderRug(BlockBehaviour.Properties properties) {
            super(properties);
        }

        public IntegerProperty partProperty() {
            return PART_12;
        }

        public int columns() {
            return 6;
        }

        public int rows() {
            return 2;
        }
    }

    /**
     * Three columns by two rows using PART_6; its second row is half a tile deep.
     */
    public static class SmallEnderRug extends LargeRugBlock {
        public SmallEnderRug(BlockBehaviour.Properties properties) {
            super(properties);
        }

        public IntegerProperty partProperty() {
            return PART_6;
        }

        public int columns() {
            return 3;
        }

        public int rows() {
            return 2;
        }

        public boolean halfLastRow() {
            return true;
        }
    }
}
