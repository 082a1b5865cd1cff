package com.Cydatia.Goety.common.blocks.fluids;

import com.Cydatia.Goety.client.particles.ModParticleTypes;
import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.items.ModItems;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;

/**
 * Mud fluid, matching EndMineralFluid apart from its registrations and the gas particles emitted
 * in m_213811_.
 */
public abstract class EndMudFluid extends FlowingFluid {
    public Fluid m_5615_() {
        return ModFluids.END_MUD_FLUID_FLOWING.get();
    }

    public Fluid m_5613_() {
        return ModFluids.END_MUD_FLUID_SOURCE.get();
    }

    public Item m_6859_() {
        return ModItems.END_MUD_BUCKET.get();
    }

    public int m_6719_(LevelReader level) {
        return 2;
    }

    public BlockState m_5804_(FluidState state) {
        return ModBlocks.END_MUD_FLUID.get().m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state));
    }

    @Override
    public boolean m_6212_(Fluid fluid) {
        // Only this fluid's own two forms match, so mud and mineral count as foreign to each
        // other.
        return fluid == ModFluids.END_MUD_FLUID_SOURCE.get() || fluid == ModFluids.END_MUD_FLUID_FLOWING.get();
    }

    public int m_6713_(LevelReader level) {
        return 3;
    }

    protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid fluidIn, Direction direction) {
        // True only on the DOWN side, and only against a fluid that is not one of the mud forms.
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
    public void m_213811_(Level level, BlockPos pos, FluidState state, RandomSource random) {
        // Particles are emitted from this neighbour, never from pos itself; the same neighbour is
        // also the one checked for room.
        BlockPos blockpos = pos.m_7494_();
        if (state.m_76170_() && level.m_8055_(blockpos).m_60795_() && !level.m_8055_(blockpos).m_60804_(level, blockpos)) {
            // About one call in ten emits a particle, so the gas stays sparse.
            if (random.m_188503_(10) == 0){
                Vec3 vec3 = blockpos.m_252807_();
                // The integer multiplier can come out as zero, which leaves the particle on the
                // block centre along that axis.
                double d0 = vec3.m_7096_() + random.m_188500_() * (double)random.m_216339_(-1, 1);
                // Height varies from the centre of blockpos up to half a block above it.
                double d1 = vec3.m_7098_() + random.m_188500_() / 2.0D;
                double d2 = vec3.m_7094_() + random.m_188500_() * (double)random.m_216339_(-1, 1);
                // All three velocity values are zero.
                level.m_7106_(ModParticleTypes.MUD_GAS.get(), d0, d1, d2, 0, 0, 0);
            }
        }

    }

    @Override
    public @NotNull FluidType getFluidType() {
        return ModFluids.END_MUD_FLUID_TYPE.get();
    }

    public static class Flowing extends EndMudFluid {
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

        public int m_7430_(FluidState state) {
            return state.m_61143_(f_75948_);
        }

        public boolean m_7444_(FluidState state) {
            return false;
        }
    }

    public static class Source extends EndMudFluid {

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
