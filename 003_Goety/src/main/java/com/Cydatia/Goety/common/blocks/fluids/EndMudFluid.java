/*
 * Sets the flow rules and client effects for the end mud liquid. It is an abstract FlowingFluid
 * with Source and Flowing subclasses that differ only in reported amount and source status. The
 * shared methods link the mud's two fluid variants, its bucket, its liquid block and its fluid
 * type through the mod registries. They also set slow, short flow: a 20-tick delay, a loss of 2
 * levels per block and a 3-block slope search. animateTick runs on the client and spawns gas only
 * above open source blocks.
 */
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
import net.neoforged.neoforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;

/**
 * Mud fluid, matching EndMineralFluid apart from its registrations and the gas particles emitted
 * in animateTick.
 */
public abstract class EndMudFluid extends FlowingFluid {
    public Fluid getFlowing() {
        return ModFluids.END_MUD_FLUID_FLOWING.get();
    }

    public Fluid getSource() {
        return ModFluids.END_MUD_FLUID_SOURCE.get();
    }

    public Item getBucket() {
        return ModItems.END_MUD_BUCKET.get();
    }

    public int getDropOff(LevelReader level) {
        // Each block of sideways spread loses 2 levels, so flow from a source at 8 goes 6, 4, 2
        // and then stops.
        return 2;
    }

    public BlockState createLegacyBlock(FluidState state) {
        // getLegacyLevel converts the fluid state into the END_MUD_FLUID block's LEVEL, so a
        // placed fluid shows the matching block state.
        return ModBlocks.END_MUD_FLUID.get().defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
    }

    @Override
    public boolean isSame(Fluid fluid) {
        // Source and flowing mud count as one fluid, so they merge; mineral fluid is not the same
        // and stays separate.
        return fluid == ModFluids.END_MUD_FLUID_SOURCE.get() || fluid == ModFluids.END_MUD_FLUID_FLOWING.get();
    }

    public int getSlopeFindDistance(LevelReader level) {
        return 3;
    }

    protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluidIn, Direction direction) {
        // Only a different fluid coming from above can replace mud; sideways flow and mud's own
        // flow cannot.
        return direction == Direction.DOWN && !this.isSame(fluidIn);
    }

    @Override
    public int getTickDelay(LevelReader level) {
        // Flow updates run once every 20 ticks.
        return 20;
    }

    @Override
    protected float getExplosionResistance() {
        return 100.0F;
    }

    @NotNull
    @Override
    public Optional<SoundEvent> getPickupSound() {
        return Optional.of(SoundEvents.BUCKET_FILL);
    }

    protected boolean canConvertToSource(Level level) {
        return false;
    }

    protected void beforeDestroyingBlock(LevelAccessor worldIn, BlockPos pos, BlockState state) {
        BlockEntity blockEntity = state.hasBlockEntity() ? worldIn.getBlockEntity(pos) : null;
        // The block entity is fetched only if the replaced state has one, and the replaced block's
        // drops spawn before mud takes its place.
        Block.dropResources(state, worldIn, pos, blockEntity);
    }

    @Override
    public void animateTick(Level level, BlockPos pos, FluidState state, RandomSource random) {
        BlockPos blockpos = pos.above();
        // Gas appears only over source blocks whose space above is air and does not render as a
        // solid block.
        if (state.isSource() && level.getBlockState(blockpos).isAir() && !level.getBlockState(blockpos).isSolidRender(level, blockpos)) {
            // There is one chance in ten per animate tick for each qualifying block.
            if (random.nextInt(10) == 0){
                Vec3 vec3 = blockpos.getCenter();
                // nextIntBetweenInclusive(-1, 1) gives -1, 0 or 1, so x moves up to one block
                // either way from the centre or stays on it; for example, 0.4 * -1 shifts it 0.4
                // toward negative x.
                double x = vec3.x() + random.nextDouble() * random.nextIntBetweenInclusive(-1, 1);
                // y falls between the centre of the block above and half a block higher.
                double y = vec3.y() + random.nextDouble() / 2.0D;
                double z = vec3.z() + random.nextDouble() * random.nextIntBetweenInclusive(-1, 1);
                // The particle is spawned with zero initial velocity.
                level.addParticle(ModParticleTypes.MUD_GAS.get(), x, y, z, 0, 0, 0);
            }
        }

    }

    @Override
    public @NotNull FluidType getFluidType() {
        return ModFluids.END_MUD_FLUID_TYPE.get();
    }

    public static class Flowing extends EndMudFluid {
        public Flowing() {
            // Flowing states start with LEVEL at 7, one below the fixed 8 that Source reports.
            this.registerDefaultState(this.getStateDefinition().any().setValue(LEVEL, 7));
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            // Only Flowing registers LEVEL; the constructor's default of 7 and getAmount both rely
            // on the property existing.
            builder.add(LEVEL);
        }

        public int getAmount(FluidState state) {
            return state.getValue(LEVEL);
        }

        public boolean isSource(FluidState state) {
            // Flowing mud is never a source, whatever its level.
            return false;
        }
    }

    public static class Source extends EndMudFluid {

        public int getAmount(FluidState state) {
            // Source never registers LEVEL, so it returns a constant instead of reading that
            // property.
            return 8;
        }

        public boolean isSource(FluidState state) {
            return true;
        }

    }
}
