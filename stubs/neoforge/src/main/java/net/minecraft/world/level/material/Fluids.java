// Stand-in for Minecraft's Fluids: the empty fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Defines only EMPTY; Minecraft's Fluids also holds WATER, LAVA and their flowing forms.
 */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid() {
        public Item getBucket() { return Items.AIR; }
        protected boolean canBeReplacedWith(FluidState s, BlockGetter l, BlockPos p, Fluid f, Direction d) { return true; }
        public int getTickDelay(LevelReader level) { return 0; }
        protected float getExplosionResistance() { return 0; }
        protected BlockState createLegacyBlock(FluidState s) { return Blocks.AIR.defaultBlockState(); }
        public boolean isSource(FluidState s) { return false; }
        public int getAmount(FluidState s) { return 0; }
        @Override
        protected boolean isEmpty() { return true; }
    };

    private Fluids() {}
}
