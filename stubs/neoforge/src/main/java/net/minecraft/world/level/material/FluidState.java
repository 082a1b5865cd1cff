// Stand-in for Minecraft's FluidState: a fluid with property values.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.Map;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    public Fluid getType() { return owner; }
    public boolean isSource() { return owner.isSource(this); }
    public boolean isEmpty() { return owner.isEmpty(); }
    public int getAmount() { return owner.getAmount(this); }
    public boolean is(Fluid fluid) { return owner == fluid; }
    public BlockState createLegacyBlock() { return owner.createLegacyBlock(this); }
    public void animateTick(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, net.minecraft.util.RandomSource random) { owner.animateTick(level, pos, this, random); }
}
