// Stand-in for Minecraft's FlowingFluid: a source/flowing fluid pair with levels (NeoForge adds its fluid type).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    public abstract Fluid getFlowing();
    public abstract Fluid getSource();
    protected abstract boolean canConvertToSource(Level level);
    protected abstract void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state);
    protected abstract int getSlopeFindDistance(LevelReader level);
    protected abstract int getDropOff(LevelReader level);

    /** NeoForge: the fluid type this fluid belongs to. */
    public abstract FluidType getFluidType();

    /**
     * Ignores falling; Minecraft also sets FALLING.
     */
    public FluidState getSource(boolean falling) { return getSource().defaultFluidState(); }

    /**
     * Ignores falling; Minecraft also sets FALLING.
     */
    public FluidState getFlowing(int level, boolean falling) { return getFlowing().defaultFluidState().setValue(LEVEL, level); }

    /**
     * Lacks Minecraft's +8 when FALLING is true.
     */
    protected static int getLegacyLevel(FluidState state) { return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8); }
}
