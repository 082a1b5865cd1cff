package com.Cydatia.Goety.common.blocks.fluids;

import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.items.ModItems;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;

/**
 * Shared behaviour for both forms; Source and Flowing differ only in how they report their amount
 * and whether they count as a source.
 */
public abstract class EndMineralFluid extends FlowingFluid {
    public Fluid m_5615_() {
        return ModFluids.END_MINERAL_FLUID_FLOWING.get();
    }

    public Fluid m_5613_() {
        return ModFluids.END_MINERAL_FLUID_SOURCE.get();
    }

    public Item m_6859_() {
        return ModItems.END_MINERAL_BUCKET.get();
    }

    public int m_6719_(LevelReader level) {
        return 2;
    }

    public BlockState m_5804_(FluidState state) {
        // Carries the fluid state's value into the LiquidBlock property of the registered block's
        // default state.
        return ModBlocks.END_MINERAL_FLUID.get().m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state));
    }

    @Override
    public boolean m_6212_(Fluid fluid) {
        // Only this fluid's own two forms match; every other fluid, vanilla water included, counts
        // as foreign.
        return fluid == ModFluids.END_MINERAL_FLUID_SOURCE.get() || fluid == ModFluids.END_MINERAL_FLUID_FLOWING.get();
    }

    public int m_6713_(LevelReader level) {
        return 3;
    }

    protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid fluidIn, Direction direction) {
        // True only on the DOWN side, and only against a fluid that is not one of this fluid's
        // forms.
        return direction == Direction.DOWN && !this.m_6212_(fluidIn);
    }

    @Override
    public int m_6718_(LevelReader level) {
        return 20;
    }

    @Override
    protected float m_6752_() {
        return 100.0F;
    }

    @NotNull
    @Override
    public Optional<SoundEvent> m_142520_() {
        return Optional.of(SoundEvents.f_11781_);
    }

    protected boolean m_6760_(Level level) {
        return false;
    }

    protected void m_7456_(LevelAccessor worldIn, BlockPos pos, BlockState state) {
        // The block entity is looked up only when the state declares one; otherwise null is passed
        // on.
        BlockEntity blockEntity = state.m_155947_() ? worldIn.m_7702_(pos) : null;
        Block.m_49892_(state, worldIn, pos, blockEntity);
    }

    @Override
    public @NotNull FluidType getFluidType() {
        return ModFluids.END_MINERAL_FLUID_TYPE.get();
    }

    public static class Flowing extends EndMineralFluid {
        public Flowing() {
            // Flowing states start with f_75948_ at 7, one below the fixed 8 that Source reports.
            this.m_76142_(this.m_76144_().m_61090_().m_61124_(f_75948_, 7));
        }

        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            // The super call must run first so the properties the base class registers stay in the
            // definition.
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }

        /**
         * Reads f_75948_, which only Flowing registers.
         */
        public int m_7430_(FluidState state) {
            return state.m_61143_(f_75948_);
        }

        public boolean m_7444_(FluidState state) {
            return false;
        }
    }

    public static class Source extends EndMineralFluid {

        public int m_7430_(FluidState state) {
            // Source never registers f_75948_, so it returns a constant instead of reading that
            // property.
            return 8;
        }

        public boolean m_7444_(FluidState state) {
            return true;
        }

    }
}
