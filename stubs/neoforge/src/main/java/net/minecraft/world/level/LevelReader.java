// Stand-in for Minecraft's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.border.WorldBorder;

public interface LevelReader extends BlockAndTintGetter {
    boolean isClientSide();

    WorldBorder getWorldBorder();

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
}
